/*
 * Carries an id and a device type as a websocket request. fillJson writes both into a JSON object,
 * and the class is also a Parcelable that stores the two ints in constructor order.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SubscriptionStateRequest(private val nukiId: Int, private val deviceType: Int) : SocketMessage() {


    /**
     * Reads nukiId first and deviceType second, matching writeToParcel; if either side changed its
     * order, the two values would silently swap.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())


    override fun fillJson(json: JSONObject) {
        json.put("nukiId", nukiId)
        json.put("deviceType", deviceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionStateRequest> {
        override fun createFromParcel(parcel: Parcel): SubscriptionStateRequest {
            return SubscriptionStateRequest(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionStateRequest?> {
            return arrayOfNulls(size)
        }
    }


}
