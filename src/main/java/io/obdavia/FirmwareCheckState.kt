package io.obdavia

/**
 * The state of a firmware check screen: its content, whether the first check is still running,
 * the progress and error dialogs (never both), and what the screen's main button does.
 */
data class FirmwareCheckState(
    val content: FirmwareContent = FirmwareContent(),
    val initialProgress: Boolean = false,
    val progressDialog: DialogState2? = null,
    val errorDialog: ErrorDialogData? = null,
    val primaryAction: (() -> Unit)? = null,
)
