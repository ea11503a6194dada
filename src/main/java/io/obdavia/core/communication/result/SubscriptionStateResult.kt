/*
 * Result listing the active subscriptions, delivered under its own broadcast action. The list is
 * written as a typed list ahead of the base Result fields. It is read back with
 * ActiveSubscription.CREATOR in that same order.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable

class SubscriptionStateResult() : Result() {

    var activeSubscriptions: List<ActiveSubscription> = emptyList()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(activeSubscriptions)
        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        // A null list from the parcel becomes emptyList, so activeSubscriptions is never null
        // after reading.
        activeSubscriptions = parcel.createTypedArrayList(ActiveSubscription.CREATOR) ?: emptyList()
        readBaseFromParcel(parcel)
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<SubscriptionStateResult> {

        override fun createFromParcel(parcel: Parcel): SubscriptionStateResult {
            return SubscriptionStateResult(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionStateResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun getBroadcastAction(): String = "io.obdavia.INTENT_DELIVER_SUBSCRIPTION_STATE_RESULT"

}
