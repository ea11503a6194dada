package io.obdavia

/**
 * What the keypad check screen shows: loading, an error dialog, the keypad type found (which starts
 * the matching flow) or the request to close.
 */
data class ContentState(
    val isLoading: Boolean = false,
    val keypadType: KeypadType? = null,
    val errorDialogData: ErrorDialogData? = null,
    val finishRequested: Boolean? = null
)
