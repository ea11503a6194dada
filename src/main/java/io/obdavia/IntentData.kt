package io.obdavia

/**
 * The payload is optional, for intent types that carry no data.
 */
data class IntentData(
    val type: IntentType,
    val data: IntentPayload? = null
)
