/*
 * Shows a scrollable screen under a top bar with the connection info title, listing up to two
 * device entries taken from the view model. The screen collects the view model's BLE state and RMA
 * state and recomposes whenever either changes. Each state is passed to DeviceItem only while it
 * is non-null, so a missing connection simply leaves no entry.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConnectionInfoScreen(
    model: ConnectionInfoViewModel = viewModel()
) {
    val bleState = model.bleState.collectAsState()
    val rmaState = model.rmaState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = stringResource(id = R.string.connection_info)) })
        }
    ) {
        // The Scaffold's inner padding is applied first so the content starts below the top bar,
        // then the content padding. Scrolling is added after both, so the padding stays outside
        // the scrolled area.
        Column(
            modifier = Modifier
                .padding(it)
                .padding(dimensionResource(id = R.dimen.content_padding))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.item_spacing)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // BLE comes before RMA, so when both are present the BLE entry is listed first.
            bleState.value?.let { state -> DeviceItem(model = state) }
            rmaState.value?.let { state -> DeviceItem(model = state) }
        }
    }
}
