package io.obdavia

/**
 * A command that the main screen carries out for an intent or deep link: what to do, and the code,
 * device and device type it is about where it needs them.
 */
data class IntentData(
    val commandType: DeepLinkCommand,
    val code: String? = null,
    val nukiId: Int? = null,
    val deviceType: Int? = null,
    val ihdNukiId: Int? = null,
    val ihdCode: String? = null
)
