package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel
import io.obdavia.fob.firmware.FobFirmwareCheckViewModel

/** The door sensor's firmware check screen: its view model's state; the button starts the transfer. */
@Composable
fun ExternalDoorSensorFirmwareCheckContent(viewModel: ExternalDoorSensorFirmwareCheckViewModel) {
    val state by viewModel.uiStateFlow.collectAsState()
    FirmwareCheckContent(state, R.string.button_update_now)
}

/** The fob's firmware check screen: its view model's state; the button downloads the update. */
@Composable
fun FobFirmwareCheckScreen(viewModel: FobFirmwareCheckViewModel) {
    val state by viewModel.state.collectAsState()
    FirmwareCheckContent(state, R.string.button_update_now)
}
