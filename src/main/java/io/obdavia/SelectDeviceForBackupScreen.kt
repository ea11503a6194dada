/*
 * Shows the screen for choosing which device to back up. SelectDeviceForBackup logs a screen-view
 * event and collects the view model's uiState. It then passes the device list and the selection
 * callback to SelectDeviceForBackupContent. That composable stacks a title, a description and the
 * device list inside the Scaffold's padding, and a tapped device goes straight to
 * onDeviceSelected.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel

@Composable
fun SelectDeviceForBackup(
    viewModel: SelectDeviceForBackupViewModel = hiltViewModel(),
    screenId: Int,
    onDeviceSelected: (Authorization) -> Unit,
) {
    // The Unit key means the effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.logScreenViewEvent(screenId)
    }

    // The screen recomposes each time uiState emits, so the list always shows the view model's
    // latest devices.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold { paddingValues ->
        SelectDeviceForBackupContent(
            paddingValues = paddingValues,
            devices = uiState.list,
            onDeviceSelected = onDeviceSelected
        )
    }
}

@Composable
fun SelectDeviceForBackupContent(
    paddingValues: PaddingValues,
    devices: List<Authorization>,
    onDeviceSelected: (Authorization) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screenTopSpacing)))
        TitleText(stringData = TextResource(R.string.selectDeviceTitle))
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.contentSpacing)))
        BodyText(text = TextResource(R.string.selectDeviceDescription))
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.contentSpacing)))
        // Each entry is shown as a device with an icon, and the skip label and hint go into the
        // list's extra button.
        SelectDeviceList(
            devices = devices,
            viewType = DeviceViewType.DEVICE_WITH_ICON,
            deviceSelectButton = ButtonResource(
                text = TextResource(R.string.skipLabel),
                hint = TextResource(R.string.skipDescription),
                onClick = {}
            ),
            onDeviceSelected = onDeviceSelected
        )
    }
}
