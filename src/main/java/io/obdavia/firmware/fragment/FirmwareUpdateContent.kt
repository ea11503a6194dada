package io.obdavia.firmware.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.obdavia.FirmwareCheckContent
import io.obdavia.R
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel

/** The firmware update main screen: its view model's state; the button starts the update. */
@Composable
fun FirmwareUpdateContent(viewModel: FirmwareUpdateMainViewModel) {
    val state by viewModel.uiStateFlow.collectAsState()
    FirmwareCheckContent(state, R.string.button_update_now)
}
