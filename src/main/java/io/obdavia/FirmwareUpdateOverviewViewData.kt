/*
 * Mutable state for the firmware update overview: data, progress flag, optional dialogs, next
 * callback.
 */
package io.obdavia

data class FirmwareUpdateOverviewViewData(
    var firmwareData: FirmwareData,
    var showInitialProgress: Boolean = false,
    var progressDialog: DialogState? = null,
    var errorDialog: ErrorDialogData? = null,
    var clickedNext: (() -> Unit)? = null,
)
