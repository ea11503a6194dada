/*
 * Holds seven byte-sized settings, two of them optional, as a PinResult that can travel in a
 * Parcel and be told apart by its own broadcast action. The Parcel constructor reads exactly what
 * writeToParcel writes, in the same order: the five plain bytes, then the two nullable timeouts,
 * then the inherited base state. Any new field must be added to both at the same position.
 */
package io.obdavia.core.communication.operation.keyturner.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockRequestKeypad2ConfigResult : PinResult {
    var mode: Byte = 0
    var buttonSound: Byte = 0
    var autoLockDelay: Byte = 0
    var singleLockMode: Byte = 0
    var sensitivity: Byte = 0
    /**
     * These two may be null. writeValue stores a type tag with each value, so null reads back as
     * null rather than 0.
     */
    var lockTimeout: Byte? = null
    var unlockTimeout: Byte? = null

    constructor() : super()

    constructor(`in`: Parcel) : this() {
        mode = `in`.readByte()
        buttonSound = `in`.readByte()
        autoLockDelay = `in`.readByte()
        singleLockMode = `in`.readByte()
        sensitivity = `in`.readByte()
        lockTimeout = `in`.readValue(Byte::class.java.classLoader) as Byte?
        unlockTimeout = `in`.readValue(Byte::class.java.classLoader) as Byte?
        readBaseFromParcel(`in`)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(mode)
        dest.writeByte(buttonSound)
        dest.writeByte(autoLockDelay)
        dest.writeByte(singleLockMode)
        dest.writeByte(sensitivity)
        dest.writeValue(lockTimeout)
        dest.writeValue(unlockTimeout)
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String =
        BROADCAST_ACTION

    companion object CREATOR : Parcelable.Creator<SmartLockRequestKeypad2ConfigResult> {
        const val BROADCAST_ACTION = "io.obdavia.DELIVER_SMARTLOCK_GET_KEYPAD_2_CONFIG_RESULT"

        override fun createFromParcel(`in`: Parcel): SmartLockRequestKeypad2ConfigResult {
            return SmartLockRequestKeypad2ConfigResult(`in`)
        }

        override fun newArray(size: Int): Array<SmartLockRequestKeypad2ConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
