/*
 * Extends the accessory event with four door sensor bytes, filled either from a
 * StatusUpdates.DoorSensorUpdate or from a parcel. Both parcel hooks call super first, so these
 * bytes sit after the parent's base fields. readFromParcel must take them in the order
 * writeBaseToParcel writes them.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import io.obdavia.StatusUpdates

internal class DoorSensorAccessoryInfoEvent : AccessoryInfoEvent {
    var doorState: Byte = 0
    var ringState: Byte = 0
    var batteryCritical: Byte = 0
    var sensorFlags: Byte = 0

    constructor() : super()

    constructor(doorSensorUpdate: StatusUpdates.DoorSensorUpdate) : this() {
        doorState = doorSensorUpdate.doorState
        ringState = doorSensorUpdate.ringState
        batteryCritical = doorSensorUpdate.batteryCritical
        sensorFlags = doorSensorUpdate.sensorFlags
    }

    override fun readFromParcel(parcel: Parcel) {
        super.readFromParcel(parcel)

        doorState = parcel.readByte()
        ringState = parcel.readByte()
        batteryCritical = parcel.readByte()
        sensorFlags = parcel.readByte()
    }

    override fun writeBaseToParcel(dest: Parcel, flags: Int) {
        super.writeBaseToParcel(dest, flags)

        dest.writeByte(doorState)
        dest.writeByte(ringState)
        dest.writeByte(batteryCritical)
        dest.writeByte(sensorFlags)
    }
}
