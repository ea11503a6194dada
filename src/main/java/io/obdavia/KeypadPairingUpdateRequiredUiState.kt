package io.obdavia

/**
 * What the keypad's update-required screen shows: the reboot progress dialog, an error dialog, or
 * that the flow has ended.
 */
data class KeypadPairingUpdateRequiredUiState(
    val completed: Boolean = false,
    val dialog: DialogState2? = null,
    val error: ErrorDialogData? = null,
)
