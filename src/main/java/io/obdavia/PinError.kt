package io.obdavia

/**
 * A security PIN sent to a device that failed: the device, the PIN that was used, what went wrong,
 * the label resource of the message to show (-1 for none) and the device's status code before.
 */
data class PinError(
    val nukiId: Int,
    val securityPin: Int,
    val kind: PinErrorKind,
    val deviceName: Int,
    val code: Int
)
