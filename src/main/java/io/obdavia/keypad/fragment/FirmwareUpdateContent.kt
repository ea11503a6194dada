package io.obdavia.keypad.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.obdavia.FirmwareCheckContent
import io.obdavia.R
import io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel

/** The keypad firmware check screen: its view model's state; the button starts the download. */
@Composable
fun FirmwareUpdateContent(viewModel: FirmwareUpdateInitialViewModel) {
    val state by viewModel.state.collectAsState()
    FirmwareCheckContent(state, R.string.button_update_now)
}
