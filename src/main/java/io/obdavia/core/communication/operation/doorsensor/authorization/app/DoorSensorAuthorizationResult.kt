/*
 * Carries the key returned by a door sensor authorization as a Parcelable. The key is written
 * before the base fields and read back in the same order.
 */
package io.obdavia.core.communication.operation.doorsensor.authorization.app

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.Result

class DoorSensorAuthorizationResult : Result {

    /**
     * Must be assigned before writeToParcel runs, because reading an unset lateinit property
     * throws.
     */
    lateinit var sharedKey: ByteArray

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_DOOR_SENSOR_AUTHORIZATION_RESULT"

    constructor()

    constructor(parcel: Parcel) : this() {
        // If a null array was written, createByteArray returns null, and the !! then throws
        // instead of leaving the field unset.
        sharedKey = parcel.createByteArray()!!
        readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(sharedKey)
        writeBaseToParcel(dest, flags)
    }

    class DoorSensorAuthorizationResultCreator : Parcelable.Creator<DoorSensorAuthorizationResult> {

        override fun createFromParcel(parcel: Parcel): DoorSensorAuthorizationResult {
            return DoorSensorAuthorizationResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorSensorAuthorizationResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorSensorAuthorizationResultCreator()
    }

}
