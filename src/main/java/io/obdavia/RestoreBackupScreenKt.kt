/*
 * Renders the restore-backup screen from three state flows exposed by RestoreBackupViewModel and
 * sends every user action back to the model through onUIEvent. RestoreBackupScreen collects the
 * model's state, starts the model once and passes the collected values to RestoreBackupScaffold.
 * The scaffold's bottom bar and its scrollable content both depend on viewData.overallProgress.
 * The list of process steps is not collected here: it goes down to the card as a StateFlow.
 */
package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.RestoreBackupViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun RestoreBackupScreen(
    model: RestoreBackupViewModel = hiltViewModel(),
    ownerId: Int,
    blockId: Int = 0,
    securityPin: MutableStateFlow<Int>,
    onBack: (() -> Unit)?,
    onDone: (Boolean) -> Unit,
    navigateBack: () -> Boolean,
    showPinDialog: (DialogState) -> Unit
) {
    // Each collectAsState subscription triggers a recomposition whenever the model emits a new
    // value, so the screen always reflects the latest restore state, busy flag and dialog state.
    val viewData: RestoreBackupViewData by model.restoreState.collectAsState()
    val inProgress: Boolean by model.isInProgress.collectAsState()
    val pinAlertDialogData: DialogState? by model.dialogState.collectAsState()

    // Keyed on Unit, so init runs once when the screen enters composition and is not repeated on
    // recomposition; later changes to ownerId, blockId or the other arguments do not re-run it.
    LaunchedEffect(Unit) { model.init(ownerId, securityPin, blockId, navigateBack)  }

    // showPinDialog is called during every recomposition in which dialogState is non-null, so the
    // callee receives the same state again on each pass until the model emits null.
    pinAlertDialogData?.let {
        showPinDialog(it)
    }

    // blocksFlow is passed as the flow itself rather than a collected value, so this composable
    // does not recompose when the step list changes.
    RestoreBackupScaffold(
        onEvent = { event ->  model.onUIEvent(event) },
        blocks = model.blocksFlow,
        viewData = viewData,
        onBack = onBack,
        onDone = onDone,
        inProgress = inProgress
    )
}

@Composable
private fun RestoreBackupScaffold(
    onEvent: (RestoreBackupViewModel.UiEvent) -> Unit,
    blocks: StateFlow<List<ExpandableProcessStepData>>,
    viewData: RestoreBackupViewData,
    onBack: (() -> Unit)?,
    onDone: (Boolean) -> Unit,
    inProgress: Boolean
) {

    // The back handler is registered only when onBack is non-null; with null, system back keeps
    // its default behaviour.
    onBack?.let {
        BackHandler(
            onBack = { it() }
        )
    }

    Scaffold(
        bottomBar = {
            Column(
                modifier = Modifier
            ) {

                // On partial success the bar shows this extra link button, which uses the success
                // label and calls onDone, in addition to the retry button from BottomButton below.
                if (viewData.overallProgress == RestoreProgress.PARTIAL_SUCCESS) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        TextLinkButton(
                            text = TextResource(LabelRes.successButtonLabel),
                            modifier = Modifier
                                .padding(dimensionResource(DimenIds.defaultPadding))
                                .testTag(stringResource(LabelRes.partialSuccessTestTag))
                                .semantics(mergeDescendants = true) { isTraversalGroup = true },
                            onClick = { onDone(inProgress) },
                        )
                    }
                }


                BottomButton(
                    state = viewData.overallProgress,
                    onEvent = onEvent,
                    onContinue = { onDone(inProgress) }
                )
                // The spacer always follows the button, even when BottomButton draws nothing for
                // the current state.
                Spacer(modifier = Modifier.height(dimensionResource(DimenIds.mediumSpacing)))
            }
                  },
        content = { innerPadding ->
            DataMigrationAlertDialog(alertDialogData = viewData.alertDialogData)
            RestoreBackupContent(
                paddingValues = innerPadding,
                viewData = viewData,
                blocks = blocks,
                onEvent = onEvent
            )
        }
    )
}

@Composable 
private fun RestoreBackupContent(
    paddingValues: PaddingValues,
    viewData: RestoreBackupViewData,
    blocks: StateFlow<List<ExpandableProcessStepData>>,
    onEvent: (RestoreBackupViewModel.UiEvent) -> Unit,
){

    // One scroll state is shared by verticalScroll and fadingEdges, so the fade follows the actual
    // scroll position.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = paddingValues.calculateBottomPadding())
            .fadingEdges(scrollState)
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.largeSpacing)))
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spinner is driven by overallProgress == IN_PROGRESS and not by the model's
            // separate isInProgress flow, so the two can differ.
            LoadingIndicatorOverlay(
                inProgress = viewData.overallProgress == RestoreProgress.IN_PROGRESS,
                isDisplayed = true
            ) {}
        }

        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.mediumSpacing)))
        // The title, subtitle and section title come from the view data.
        TitleText(viewData.title)
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.mediumSpacing)))

        SubTitleText(viewData.subTitle)
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.largeSpacing)))

        SectionTitle(viewData.dataMigrationBlocksSectionTitle)

        // Expand and collapse callbacks are wrapped in the matching UiEvent and sent through the
        // same onEvent path as the buttons.
        ExpandableProcessStepsCard(
            blocks = blocks,
            onUIEventExpand = { event -> onEvent(RestoreBackupViewModel.UiEvent.Expand(event)) },
            onUIEventCollapse = { event -> onEvent(RestoreBackupViewModel.UiEvent.Collapse(event)) }
        )

        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.largeSpacing)))
    }
}

/**
 * Maps each restore progress value to one bottom button, or to no button at all.
 */
@Composable
private fun BottomButton(
    state: RestoreProgress,
    onEvent: (RestoreBackupViewModel.UiEvent) -> Unit,
    onContinue: () -> Unit
) {
    // IN_PROGRESS shows a disabled button whose click does nothing. PARTIAL_SUCCESS sends
    // StartRestoreBackup to try the restore again. SUCCESS continues through onContinue. Any other
    // value falls to the else branch, which draws nothing.
    when (state) {
        RestoreProgress.IN_PROGRESS -> {
             BottomActionButton(
                text = TextResource(resId = LabelRes.inProgressButtonLabel),
                enabled = false,
                modifier = Modifier.padding(
                    horizontal = dimensionResource(
                        DimenIds.defaultPadding
                    )
                ),
                secondaryText = TextResource(resId = LabelRes.inProgressSecondaryLabel)
            ) { }
        }
        // The primary action here restarts the restore, while the link shown above it in the
        // scaffold lets the user finish through onDone instead.
        RestoreProgress.PARTIAL_SUCCESS -> {
             BottomActionButton(
                text = TextResource(resId = LabelRes.partialSuccessButtonLabel),
                modifier = Modifier.padding(
                    horizontal = dimensionResource(
                        DimenIds.defaultPadding
                    )
                ),
                secondaryText = TextResource(resId = LabelRes.partialSuccessSecondaryLabel)
            ) { onEvent(RestoreBackupViewModel.UiEvent.StartRestoreBackup) }
        }
        // onContinue is the scaffold's lambda, so on success this button ends up calling
        // onDone(inProgress).
        RestoreProgress.SUCCESS -> {
             BottomActionButton(
                text = TextResource(resId = LabelRes.successButtonLabel),
                modifier = Modifier.padding(
                    horizontal = dimensionResource(
                        DimenIds.defaultPadding
                    )
                ),
                secondaryText = TextResource(resId = LabelRes.successSecondaryLabel)
             ) { onContinue() }
        }
        else -> {}
    }
}
