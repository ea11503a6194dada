package io.obdavia

/**
 * What the keypad's device selection shows: loading, the loaded entries, the security PIN prompt or
 * a connection error with its codes.
 */
data class SelectDeviceUiState(
    val state: SelectDeviceStatus,
    val detailedError: Int? = null,
    val internalError: Int? = null,
)

enum class SelectDeviceStatus {
    SHOW_LOADING,
    LOADED,
    SECURITY_PIN_REQUIRED,
    CONNECTION_ERROR,
}
