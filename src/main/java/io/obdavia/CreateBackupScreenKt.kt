package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel

/**
 * Creates a backup of the device [nukiId]: shows the sections being backed up (expandable), the
 * last backup, and a button that starts the backup and, once it has run, ends the screen. With
 * autoStartBackup the backup starts at once (and with autoSendTransferData its data is sent on
 * afterwards). When the view model asks to go on to restoring, onClickRestoreBackup gets the
 * device's id; its dialogs go to showPopup.
 */
@Composable
fun CreateBackupScreen(
    model: CreateBackupViewModel = hiltViewModel(),
    nukiId: Int,
    securityPin: Int,
    onBackPressed: () -> Unit,
    autoStartBackup: Boolean,
    autoSendTransferData: Boolean,
    onClickRestoreBackup: (Int) -> Unit,
    finish: () -> Unit,
    showPopup: (DialogState) -> Unit,
) {
    val viewData by model.getUiState().collectAsState()
    val dialog by model.getDialogState().collectAsState()

    // Keyed on Unit, so the backup flow is set up once when the screen enters composition.
    LaunchedEffect(Unit) { model.init(nukiId, securityPin, autoStartBackup, autoSendTransferData) }
    LaunchedEffect(Unit) { model.getFinishSignal().collect { if (it) finish() } }
    LaunchedEffect(Unit) { model.getNavigateSignal().collect { if (it) onClickRestoreBackup(nukiId) } }

    dialog?.let { showPopup(it) }

    BackHandler(onBack = onBackPressed)

    Scaffold(
        bottomBar = {
            Column(modifier = Modifier.padding(dimensionResource(R.dimen.screen_horizontal_padding))) {
                when (viewData?.overallProgress) {
                    BackupStatus.SUCCESS, BackupStatus.PARTIAL_SUCCESS -> PrimaryButton(
                        text = TextResource(R.string.create_backup_done_button),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { model.onUIEvent(CreateBackupViewModel.UiEvent.Done) }
                    )

                    else -> PrimaryButton(
                        text = TextResource(R.string.create_backup_start_button),
                        modifier = Modifier.fillMaxWidth(),
                        // No second start while a backup runs or before the screen is set up.
                        enabled = viewData?.overallProgress == BackupStatus.NOT_STARTED,
                        onClick = { model.onUIEvent(CreateBackupViewModel.UiEvent.StartCreateBackup) }
                    )
                }
            }
        },
        content = { innerPadding ->
            DataMigrationAlertDialog(alertDialogData = viewData?.alertDialogData)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = innerPadding.calculateBottomPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                viewData?.let { data ->
                    TitleText(stringData = data.title)
                    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                    BodyText(text = data.subTitle)
                    data.lastBackup?.let {
                        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                        BodyText(text = it)
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                    BodyText(text = data.dataMigrationBlocksSectionTitle)
                }
                ExpandableProcessStepsCard(
                    blocks = model.getDataMigrationBlocks(),
                    onUIEventExpand = { model.onUIEvent(CreateBackupViewModel.UiEvent.Expand(it)) },
                    onUIEventCollapse = { model.onUIEvent(CreateBackupViewModel.UiEvent.Collapse(it)) }
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
            }
        }
    )
}
