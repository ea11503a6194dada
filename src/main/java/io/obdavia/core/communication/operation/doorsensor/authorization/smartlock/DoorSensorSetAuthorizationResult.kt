/*
 * Carries whether a door sensor accepted an authorization and whether it asked for a firmware
 * update, as a Parcelable. Each flag is written as one byte, 1 or 0, before the base fields. The
 * Parcel constructor reads them back in the same order.
 */
package io.obdavia.core.communication.operation.doorsensor.authorization.smartlock

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.Result

class DoorSensorSetAuthorizationResult : Result {

    var authorized = false

    /** Set when the door sensor refuses the authorization because its firmware must be updated first. */
    var isUpdateRequired = false

    override fun getBroadcastAction(): String =
        "io.obdavia.DELIVER_DOOR_SENSOR_SET_AUTHORIZATION_RESULT"

    constructor()

    constructor(parcel: Parcel) : this() {
        // Only a byte equal to 1 reads as true, so any other value, including other nonzero bytes,
        // reads as false.
        authorized = parcel.readByte().toInt() == 1
        isUpdateRequired = parcel.readByte().toInt() == 1
        readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (authorized) 1 else 0).toByte())
        dest.writeByte((if (isUpdateRequired) 1 else 0).toByte())
        // The base fields come after this class's own fields, and the constructor also reads them
        // last.
        writeBaseToParcel(dest, flags)
    }

    class DoorSensorSetAuthorizationResultCreator : Parcelable.Creator<DoorSensorSetAuthorizationResult> {

        override fun createFromParcel(parcel: Parcel): DoorSensorSetAuthorizationResult {
            return DoorSensorSetAuthorizationResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorSensorSetAuthorizationResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorSensorSetAuthorizationResultCreator()
    }

}
