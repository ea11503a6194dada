package io.obdavia

/**
 * What the fob's update-required screen shows: the reboot progress dialog, an error dialog, or
 * that the flow has ended.
 */
data class FobUpdateRequiredData(
    val alertDialogData: DialogState2? = null,
    val errorDialogData: ErrorDialogData? = null,
    val finish: Boolean = false,
)
