package io.obdavia.smartlock.wifi.viewmodel

import io.obdavia.ErrorDialogData

/**
 * Where a Wi-Fi scan started from the smart lock stands: running, finished, failed (with the dialog
 * to show), or dismissed; the screen may also be told to go on to the Wi-Fi setup or to close.
 */
sealed class ScanState {
    object Scanning : ScanState()
    object Completed : ScanState()
    object Idle : ScanState()
    data class Error(val errorDialogData: ErrorDialogData) : ScanState()
    object Navigate : ScanState()
    object Close : ScanState()
}
