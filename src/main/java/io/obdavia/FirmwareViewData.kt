package io.obdavia

/**
 * What the firmware update screen shows: a title and description, the button row (primary button,
 * secondary action, close action) and, when something went wrong, a dialog.
 */
data class FirmwareViewData(
    val title: TextResource,
    val description: TextResource? = null,
    val secondaryAction: TextResource? = null,
    val closeAction: TextResource? = null,
    val onClose: (() -> Unit)? = null,
    val primaryButton: ButtonResource?,
    val dialog: ErrorDialogState? = null,
)
