/*
 * Carries door sensor configuration as a Parcelable: config and timeout words, a flag byte, a
 * timeout and an enabled switch. The writer and the Parcel constructor use the same field order,
 * with the base fields last.
 */
package io.obdavia.core.communication.operation.doorsensor.config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.ParcelArrayHelper
import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult

class DoorSensorGetConfigResult : DoorSensorSecureResult {

    /**
     * These default sizes hold only until a parcel is read, because the constructor replaces both
     * arrays with whatever ParcelArrayHelper returns.
     */
    var configWords = ShortArray(0x3)
    var timeoutWords = ShortArray(0x2)
    var flags: Byte = 0
    var timeout: Short = 0
    var enabled = false

    override fun getBroadcastAction(): String = "io.obdavia.INTENT_DELIVER_DOOR_SENSOR_GET_CONFIG_RESULT"

    constructor() {
    }

    constructor(parcel: Parcel) : this() {
        configWords = ParcelArrayHelper.readShortArray(parcel)
        timeoutWords = ParcelArrayHelper.readShortArray(parcel)
        flags = parcel.readByte()
        // The timeout travels as an int, and toShort restores it without loss because it started
        // as a Short. For example, -1 goes out as -1 and comes back as -1.
        timeout = parcel.readInt().toShort()
        enabled = parcel.readInt() == 1
        readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelArrayHelper.writeShortArray(parcel, configWords)
        ParcelArrayHelper.writeShortArray(parcel, timeoutWords)
        // The parameter flags shadows the property, so this.flags is needed to write the byte
        // field, while writeBaseToParcel receives the Parcelable flags.
        parcel.writeByte(this.flags)
        parcel.writeInt(timeout.toInt())
        parcel.writeInt(if (enabled) 1 else 0)
        writeBaseToParcel(parcel, flags)
    }

    class DoorSensorGetConfigResultCreator : Parcelable.Creator<DoorSensorGetConfigResult> {

        override fun createFromParcel(parcel: Parcel): DoorSensorGetConfigResult {
            return DoorSensorGetConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorSensorGetConfigResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorSensorGetConfigResultCreator()
    }

}
