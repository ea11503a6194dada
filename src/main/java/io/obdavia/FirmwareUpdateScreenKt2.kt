/*
 * Draws the firmware update screen in Compose from state flows held by FirmwareUpdateViewModel.
 * FirmwareUpdateScreen copies the caller's callbacks, flag and ids into mutable view model
 * properties. It then passes the model's view, step and release-notes flows to
 * FirmwareUpdateContent. FirmwareUpdateContent collects those flows and draws nothing while the
 * view data is null. Otherwise it lays out a bottom bar of actions and a scrollable column with an
 * illustration, title, subtitle, process steps and, after completion, release notes.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Recomposes whenever a collected flow emits. The step-block flow is not collected here; it is
 * handed unchanged to ExpandableProcessStepsCard.
 */
@Composable
fun FirmwareUpdateContent(
    firmwareUpdateViewData: StateFlow<FirmwareViewData?>,
    processStepBlocks: StateFlow<List<ExpandableProcessStepData>>,
    expandableReleaseNotesData: StateFlow<ReleaseNotes?>,
    updateComplete: Boolean,
) {
    val state = firmwareUpdateViewData.collectAsState()
    // Remembered across recompositions and shared by verticalScroll and verticalScrollbar, so the
    // scrollbar tracks the same position as the content.
    val scrollState = rememberScrollState()
    // Collected on every pass, outside the updateComplete branch, so the subscription does not
    // depend on that flag.
    val notesState = expandableReleaseNotesData.collectAsState()
    val data = readFirmwareUpdateViewData(state)
    // Null view data leaves the screen blank: no Scaffold, bottom bar, dialog or content is
    // composed.
    if (data != null) {
        Scaffold(
            bottomBar = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The primary button and its trailing spacer appear only when primaryButton is
                    // non-null.
                    data.primaryButton?.let { button ->
                        PrimaryButton(text = button.text, onClick = { button.onClick() })
                        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                    }
                    // The link shows secondaryAction as its text, but a click calls onClose. When
                    // onClose is null the click does nothing.
                    data.secondaryAction?.let { action ->
                        TextLinkButton(
                            text = action,
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_screen)),
                            onClick = { data.onClose?.invoke() },
                        )
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                }
            },
        ) { paddingValues ->
            DataMigrationTextAlertDialog(data.dialog)
            // Only the Scaffold's bottom padding is applied, so the scrolling content ends above
            // the bottom bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = paddingValues.calculateBottomPadding())
                    .verticalScroll(scrollState)
                    .verticalScrollbar(scrollState)
            ) {
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.firmware_update_illustration),
                        contentDescription = "",
                    )
                }
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                // The tags "title", "subtitle" and "sectionTitle" give UI tests stable nodes to
                // find.
                TitleText(data.title, Modifier.testTag("title"))
                // When description is null, both the subtitle and the spacer before it are
                // skipped.
                data.description?.let { description ->
                    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                    SubTitleText(description, Modifier.testTag("subtitle"))
                }
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                SectionTitleResource(R.string.firmware_update_steps_title, Modifier.testTag("sectionTitle"))
                // Clicks on the step blocks are not handled on this screen
                ExpandableProcessStepsCard(processStepBlocks, {}, {})
                // Notes show only when updateComplete is true and the notes flow holds a non-null
                // value. For example, FirmwareUpdateScreen passes isCalibrationRequired = false,
                // so no notes appear even if the flow has emitted.
                if (updateComplete) {
                    val releaseNotes = readReleaseNotesState(notesState)
                    if (releaseNotes != null) {
                        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                        // Copies the default card colours and replaces only the container colour
                        // with the theme's surface colour.
                        Card(
                            modifier = Modifier.padding(dimensionResource(R.dimen.padding_screen)),
                            colors = CardDefaults.cardColors().copy(
                                containerColor = MaterialTheme.colorScheme.surface,
                            ),
                        ) {
                            Column {
                                ReleaseNotesCardContent(releaseNotes)
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Reading State.value during composition subscribes the caller, so later emissions recompose it.
 */
private fun readFirmwareUpdateViewData(state: State<FirmwareViewData?>): FirmwareViewData? {
    return state.value
}

private fun readReleaseNotesState(state: State<ReleaseNotes?>): ReleaseNotes? {
    return state.value
}

/**
 * Connects navigation callbacks to the view model and renders its flows. The assignments run on
 * every recomposition, so the model keeps the latest lambdas and ids the caller passed.
 */
@Composable
fun FirmwareUpdateScreen(
    model: FirmwareUpdateViewModel = hiltViewModel(),
    restartFullFwUpdate: () -> Unit,
    restartFwTransfer: () -> Unit,
    restartFwTInstall: () -> Unit,
    isCalibrationRequired: Boolean,
    onDone: (Boolean) -> Unit,
    onStartCalibration: (Boolean) -> Unit,
    openSupportTicket: () -> Unit,
    pendingUpdateId: Int,
    installStep: Int,
) {
    // isCalibrationRequired sets showCloseAction here and is also passed below as the
    // updateComplete argument of FirmwareUpdateContent.
    model.showCloseAction = isCalibrationRequired
    model.retryAction = restartFullFwUpdate
    model.verificationRetryAction = restartFwTransfer
    model.rebootFailedAction = restartFwTInstall
    model.resultListener = onDone
    model.fallbackResultListener = onStartCalibration
    model.installCancelAction = openSupportTicket
    model.pendingUpdateId = pendingUpdateId
    model.installStep = installStep
    FirmwareUpdateContent(
        model.viewFlow,
        model.processStepsFlow,
        model.releaseNotesFlow,
        isCalibrationRequired,
    )
}
