/*
 * Defines the result delivered after setting a keypad config. It adds no fields to
 * KeypadSecureResult, and unlike the get-config result it can be parceled. Only the base state is
 * written and read back.
 */
package io.obdavia.core.communication.operation.keypad.keypad2_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class Keypad2SetConfigResult() : KeypadSecureResult() {

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYPAD_2_SET_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
    }

    /**
     * Reads exactly the base state that writeToParcel wrote, in the same order.
     */
    constructor(src: Parcel) : this() {
        readBaseFromParcel(src)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Keypad2SetConfigResult> {

        override fun createFromParcel(src: Parcel) = Keypad2SetConfigResult(src)

        override fun newArray(size: Int) = arrayOfNulls<Keypad2SetConfigResult>(size)
    }
}
