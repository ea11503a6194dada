package io.obdavia.smartlock.wifi.ui.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.obdavia.DialogHost
import io.obdavia.smartlock.wifi.viewmodel.ScanState

/**
 * Draws a Wi-Fi scan state: a progress indicator while the lock scans, the error dialog (with its
 * retry and cancel actions) when the scan failed, nothing otherwise.
 */
@Composable
fun ScanStateContent(state: ScanState) {
    when (state) {
        is ScanState.Scanning -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is ScanState.Error -> DialogHost(state.errorDialogData)
        else -> {}
    }
}
