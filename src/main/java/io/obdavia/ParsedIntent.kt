package io.obdavia

/**
 * One thing an intent that started the app carries: where it came from and, for the kinds that
 * carry data, its payload.
 */
data class ParsedIntent(
    val type: LaunchSource,
    val data: IntentPayload? = null
)
