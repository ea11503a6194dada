package io.obdavia

/**
 * How a PIN screen ended: the activity result code, the device it was for and, on success, the
 * PIN that was accepted.
 */
data class ScreenResult(
    val resultCode: Int,
    val nukiId: Int,
    val pin: PinInput?,
)
