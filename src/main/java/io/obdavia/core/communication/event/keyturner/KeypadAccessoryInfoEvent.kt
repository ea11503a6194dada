/*
 * Extends the accessory event with a keypad action: a type byte, a count, flags and a code byte
 * array. These come from a StatusUpdates.KeypadAction or are appended to a parcel after the
 * parent's base fields.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import io.obdavia.StatusUpdates

internal class KeypadAccessoryInfoEvent : AccessoryInfoEvent {
    var actionType: Byte = 0
    var keypadCount: Int = 0
    var keypadFlags: Byte = 0
    lateinit var keypadCode: ByteArray

    constructor() : super() {
        keypadCode = ByteArray(32)
    }

    constructor(keypadAction: StatusUpdates.KeypadAction) : this() {
        this.actionType = keypadAction.actionType
        this.keypadCount = keypadAction.keypadCount
        this.keypadFlags = keypadAction.keypadFlags
        this.keypadCode = keypadAction.keypadCode
    }

    override fun readFromParcel(parcel: Parcel) {
        super.readFromParcel(parcel)

        actionType = parcel.readByte()
        keypadCount = parcel.readInt()
        keypadFlags = parcel.readByte()
        // readByteArray fills the existing keypadCode, so its length must equal the written
        // array's length. The default holds 32 bytes, but the KeypadAction constructor swaps in
        // that action's own array.
        parcel.readByteArray(keypadCode)
    }

    override fun writeBaseToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)

        dest.writeByte(actionType)
        dest.writeInt(keypadCount)
        dest.writeByte(keypadFlags)
        dest.writeByteArray(keypadCode)
    }
}
