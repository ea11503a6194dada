/*
 * Carries accessory status and version data as a Parcelable event so it can pass between Android
 * components. The parcel constructor reads this class's fields in exactly the order and width that
 * writeToParcel writes them. It then hands the rest of the parcel to readFromParcel, which mirrors
 * writeBaseToParcel at the end of the write. Subclasses append their own fields through those two
 * hooks.
 */
package io.obdavia.core.communication.event.keyturner

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.ParcelArrayHelper
import io.obdavia.core.communication.event.Event
import io.obdavia.core.util.DateTime

open class AccessoryInfoEvent() : Event() {
    var dateTime: DateTime = DateTime()
    var accessoryId: Int = 0
    var status: Byte = 0
    lateinit var firmwareVersion: ShortArray
    lateinit var hardwareVersion: ShortArray
    var pairingState: Byte = 0
    var uptime: Short = 0
    var resetCount: Byte = 0

    override fun getEventName(): String =
        "io.obdavia.EVENT_ACCESSORY_INFO_RECEIVED"

    /**
     * The Event base fields follow this class's own fields in the parcel, so readFromParcel must
     * run last; reordering any read here shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        // The value was written with writeValue, so it is read back through readValue;
        // a null here throws instead of leaving the default.
        dateTime = parcel.readValue(DateTime::class.java.classLoader) as DateTime
        accessoryId = parcel.readInt()
        status = parcel.readByte()
        firmwareVersion = ParcelArrayHelper.readShortArray(parcel)
        hardwareVersion = ParcelArrayHelper.readShortArray(parcel)
        pairingState = parcel.readByte()
        // uptime travels as an Int, and toShort keeps the low 16 bits, so a Short written as -1
        // reads back as -1.
        uptime = parcel.readInt().toShort()
        resetCount = parcel.readByte()
        readFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(dateTime)
        parcel.writeInt(accessoryId)
        parcel.writeByte(status)
        ParcelArrayHelper.writeShortArray(parcel, firmwareVersion)
        ParcelArrayHelper.writeShortArray(parcel, hardwareVersion)
        parcel.writeByte(pairingState)
        parcel.writeInt(uptime.toInt())
        parcel.writeByte(resetCount)
        writeBaseToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccessoryInfoEvent> {
            override fun createFromParcel(parcel: Parcel): AccessoryInfoEvent {
                return AccessoryInfoEvent(parcel)
            }

            override fun newArray(size: Int): Array<AccessoryInfoEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
