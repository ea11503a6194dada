/*
 * Draws the energy mode list from the view model's uiState and its dialogs from the view model's
 * dialog flow; the composable keeps no state of its own. init receives the device id, the PIN and
 * both localized string arrays. Each row calls back into the view model through its item's
 * onClick, and the state the view model publishes then redraws the list.
 */
package io.obdavia

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel

/**
 * The energy mode choice of a device: the explanation given by [messageRes], then one row per
 * energy mode with the mode in use marked; tapping another row writes that mode to the device with
 * the accepted PIN. While the write runs a progress dialog shows, a failure shows the view model's
 * error dialog.
 */
@Composable
fun EnergyModeScreen(
    nukiId: Int,
    acceptedPin: String,
    @StringRes messageRes: Int,
    model: EnergyModeViewModel = hiltViewModel(),
) {
    val energyModes = stringArrayResource(R.array.energy_modes)
    val energyModeDescriptions = stringArrayResource(R.array.energy_mode_descriptions)
    // Keyed on nukiId and acceptedPin, so init runs again only when one of them changes, not on
    // every recomposition. The string arrays are read above the effect because stringArrayResource
    // needs a composable context, which the effect's coroutine lacks.
    LaunchedEffect(nukiId, acceptedPin) {
        model.init(nukiId, acceptedPin, energyModes, energyModeDescriptions)
    }
    val state by model.uiState.collectAsState()
    // dialog is a separate flow from uiState, so a dialog can appear over the list without
    // changing the rows.
    val dialog by model.dialog.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        // The title shows only once uiState holds a state; until then the column starts with the
        // message.
        state?.let { Text(stringResource(it.title.resId), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp)) }
        Text(stringResource(messageRes), modifier = Modifier.padding(horizontal = 16.dp))
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // A null state gives an empty list, so no rows show until the view model has published
            // its components.
            items(state?.components.orEmpty()) { item ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { item.onClick?.invoke() }.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(item.title)
                        // A row without a subtitle shows its title alone.
                        item.subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                    // The view model offers the radio button only for the modes not in use.
                    RadioButton(selected = !item.showRadioButton, onClick = { item.onClick?.invoke() })
                }
            }
        }
    }

    // Only two dialog types are drawn. Any other value, null included, shows nothing, and a
    // DialogState2 whose isVisible is false is skipped as well.
    when (val shown = dialog) {
        is DialogState2 -> if (shown.isVisible) {
            // Both callbacks are empty, so the user cannot dismiss the progress dialog; it stays
            // until the view model changes dialog.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {},
                text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator()
                        // Without a message, the dialog shows the spinner alone.
                        shown.message?.let { Text(stringResource(it), modifier = Modifier.padding(start = 16.dp)) }
                    }
                },
            )
        }

        is ErrorDialogData -> AlertDialog(
            onDismissRequest = { shown.dismissAction() },
            title = shown.title?.let { { Text(stringResource(it)) } },
            text = (shown.messageText ?: shown.message?.let { stringResource(it) })?.let { { Text(it) } },
            confirmButton = {
                shown.positiveButtonText?.let { TextButton(onClick = shown.positiveAction) { Text(stringResource(it)) } }
            },
            dismissButton = shown.negativeButtonText?.let { { TextButton(onClick = shown.negativeAction) { Text(stringResource(it)) } } },
        )

        else -> Unit
    }
}
