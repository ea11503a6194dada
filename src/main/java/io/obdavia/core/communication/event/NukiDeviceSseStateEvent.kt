/*
 * Wraps a single device state integer in a parcelable event with a fixed event name. The subclass
 * field is written ahead of the base Event fields and read back in the same order, with the
 * constructor reading stateValue before calling readFromParcel.
 */
package io.obdavia.core.communication.event

import android.os.Parcel
import android.os.Parcelable

class NukiDeviceSseStateEvent() : Event() {

    /**
     * Stays 0 when the event is built without a parcel.
     */
    var stateValue: Int = 0

    constructor(parcel: Parcel) : this() {
        stateValue = parcel.readInt()
        readFromParcel(parcel)
    }

    override fun getEventName(): String {
        return "io.obdavia.EVENT_NUKI_DEVICE_UPDATE"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stateValue)
        writeBaseToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<NukiDeviceSseStateEvent> {
        override fun createFromParcel(parcel: Parcel): NukiDeviceSseStateEvent {
            return NukiDeviceSseStateEvent(parcel)
        }

        override fun newArray(size: Int): Array<NukiDeviceSseStateEvent?> {
            return arrayOfNulls(size)
        }
    }

}
