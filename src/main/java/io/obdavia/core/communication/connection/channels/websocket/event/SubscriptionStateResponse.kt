/*
 * Reads one lock's active subscriptions, turning each object of the contracts array into an
 * ActiveSubscription in array order.
 */
package io.obdavia.core.communication.connection.channels.websocket.event

import io.obdavia.core.communication.result.ActiveSubscription

import org.json.JSONArray
import org.json.JSONObject

class SubscriptionStateResponse : SocketEvent(), DeviceOperationEvent {
    var nukiId: Int = 0
    private var deviceType: Int = 0
    var activeSubscriptions: List<ActiveSubscription> = listOf()
    override fun getDeviceId(): Int = nukiId

    override fun getDeviceType(): Int = deviceType

    override fun parseJson(json: JSONObject) {
        super.parseJson(json)
        nukiId = json.getInt("nukiId")
        deviceType = json.getInt("deviceType")
        // This local shadows the property, hence the explicit this on the assignment below.
        val activeSubscriptions: JSONArray = json.getJSONArray("contracts")
        // The list is sized to the array, so an empty array gives an empty list; any element
        // missing one of the six keys makes getString throw.
        this.activeSubscriptions = MutableList(activeSubscriptions.length()) {
            with(activeSubscriptions.getJSONObject(it)) {
                // The arguments are positional, with end before state and start last, so this
                // order must track the constructor's.
                ActiveSubscription(
                    getString("id"),
                    getString("urn"),
                    getString("end"),
                    getString("state"),
                    getString("subscriptionId"),
                    getString("start")
                )
            }
        }
    }

    override fun toString(): String {
        return "SubscriptionStateResponse(" +
                "nukiId=$nukiId, " +
                "deviceType=$deviceType, " +
                "activeSubscriptions=$activeSubscriptions, " +
                "errorCode=$errorCode" +
                ")"
    }

}
