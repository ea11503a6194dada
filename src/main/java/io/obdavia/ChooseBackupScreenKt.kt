/*
 * A Compose screen that lists the backups the model loads and lets the user pick and restore one.
 * On entry, and again whenever nukiId changes, the model logs a screen view and reads the backups
 * into its state. The screen redraws from that state. Tapping a row or its radio button sends the
 * same selection event to the model, which stores the picked backup's device id. The restore
 * button reads that id back.
 */
package io.obdavia

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.ChooseBackupViewModel

/**
 * Lets the user pick one of the stored backups that fit the device [nukiId] (newest first) and
 * restore it (onBackupClick with the picked backup's device id); when other devices can be backed
 * up, a link leads to adding one (onAddDevice).
 */
@Composable
fun chooseBackupScreen(
    model: ChooseBackupViewModel = hiltViewModel(),
    nukiId: Int,
    onBackupClick: (Int) -> Unit,
    onAddDevice: () -> Unit,
) {
    // collectAsState recomposes the screen each time the model publishes a new state.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on nukiId, this runs on the first composition and again only when nukiId changes, not
    // on every recomposition. A new id cancels the running block and starts a fresh log and read.
    LaunchedEffect(nukiId) {
        model.logScreenViewEvent(nukiId)
        model.readBackups(nukiId)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding)),
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        TitleText(stringData = TextResource(R.string.choose_backup_title))
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        // weight(1f) gives the list only the height left after the title and the buttons below, so
        // the buttons stay on screen while the list scrolls.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(state.backupList) { backup ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { model.onUiEvent(ChooseBackupViewModel.UiEvent.SelectedBackup(backup)) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A row's dot is on when its backup's device id equals the stored selection.
                    RadioButton(
                        selected = backup.nukiId == state.selectedBackupNukiId,
                        onClick = { model.onUiEvent(ChooseBackupViewModel.UiEvent.SelectedBackup(backup)) }
                    )
                    Column {
                        Text(text = backup.name)
                        // formatDateTime reads backup.date as milliseconds since the epoch and
                        // formats it with date and time in the device's locale.
                        Text(
                            text = DateUtils.formatDateTime(
                                context,
                                backup.date,
                                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                            )
                        )
                    }
                }
            }
        }
        // Without other devices to back up, the add-device link is left out and the restore button
        // moves up under the list.
        if (state.hasOtherDevicesForBackup) {
            TextLinkButton(text = TextResource(R.string.choose_backup_add_device), onClick = onAddDevice)
        }
        // While the selected id is 0 the button is disabled, so onBackupClick is only reached
        // after a backup has been picked.
        PrimaryButton(
            text = TextResource(R.string.choose_backup_restore_button),
            modifier = Modifier.fillMaxWidth(),
            enabled = state.selectedBackupNukiId != 0,
            onClick = { onBackupClick(state.selectedBackupNukiId) }
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
    }
}
