package io.obdavia

class DeviceNearbyMessage(
    val transactionId: Int,
    val nukiId: Int,
    val nearby: Boolean
) : OutgoingMessage() {

    @Override
    override fun getMessageType(): String {
        return "deviceNearby"
    }

    @Override
    override fun toJson(): VC1 {
        // The JSON form includes transactionId, but the map form below does not.
        val payload = oD1()
        payload.l("transactionId", transactionId)
        payload.l("nukiId", nukiId)
        payload.k("isNearby", nearby)
        return payload
    }

    @Override
    override fun toMap(): Any {
        // Holds only nukiId and isNearby.
        val payload = java.util.HashMap<String, Any?>()
        payload["nukiId"] = nukiId
        payload["isNearby"] = nearby
        return payload
    }

    @Override
    override fun toString(): String {
        // Omits the field values, so two messages print alike.
        return "DeviceNearbyMessage(version=4)"
    }
}
