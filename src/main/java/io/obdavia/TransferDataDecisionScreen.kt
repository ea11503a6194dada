/*
 * Builds the data-transfer decision screen: a scrollable description with a help link, above a
 * bottom bar of Cancel and Next buttons. The entry composable starts a one-time backup check and a
 * screen-view log for the given source. It collects the view model's backup flag and passes it,
 * with the three callbacks, to the scaffold. The scaffold turns the flag into the screen name that
 * Next reports.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

@Composable
fun TransferDataDecisionScreen(
    model: TransferDataDecisionViewModel = hiltViewModel(),
    source: Int,
    onNextButtonClicked: (String) -> Unit,
    onCancelButtonClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Recomposes whenever compatibleBackupsState emits; the collected value becomes the scaffold's
    // isChooseBackup flag.
    val isNoValidBackup: Boolean by model.compatibleBackupsState.collectAsState()
    // Keyed on Unit, so the check and the log run once when the screen enters composition, not on
    // every recomposition; a new source value does not restart them.
    LaunchedEffect(Unit) {
        model.checkForCompatibleBackups(authIdToCheck = source)
        model.logScreenViewEvent(authId = source)
    }
    TransferDataDecisionScaffold(onNextButtonClicked, onCancelButtonClicked, onBackPressed, isNoValidBackup)
}

@Composable
fun TransferDataDecisionContent(paddingValues: PaddingValues) {
    val context = LocalContext.current

    // Captures the current Context so that a click can open the help article activity with a fixed
    // article id.
    val launchHelpArticle: () -> Unit = {
        val zendeskArticleId: Long = 24435790812817L
        ZendeskHelpCenterActivity.launchArticle(context, zendeskArticleId, true)
    }

    val scrollState = rememberScrollState()
    // Applies only the scaffold's bottom padding, which keeps the text clear of the button bar;
    // fadingEdges reads the same scroll state that drives scrolling.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = paddingValues.calculateBottomPadding())
            .fadingEdges(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerComposable(Modifier.height(dimensionResource(DimenIds.edgeSpacing)))
        // The inner full-width column centers the header graphic horizontally, while the outer
        // column aligns its children to the start.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeaderGraphic(false) {}
        }
        SpacerComposable(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
        NoteText(TextResource(resId = LabelRes.decisionDescription), modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.sideMargin)))
        SpacerComposable(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
        // The link text is marked as HTML, and a click anywhere on it opens the help article
        // through launchHelpArticle.
        LinkTextClickable(TextResource(resId = LabelRes.decisionHelpLink, isHtml = true), modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.sideMargin)), onClick = { launchHelpArticle() })
        SpacerComposable(modifier = Modifier.height(dimensionResource(DimenIds.edgeSpacing)))
    }
}

/**
 * The opt-in covers testTagsAsResourceId, which exposes each button's test tag as a resource id
 * for UI automation tools.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TransferDataDecisionScaffold(
    onNextButtonClicked: (String) -> Unit,
    onCancelButtonClicked: () -> Unit,
    onBackPressed: () -> Unit,
    isChooseBackup: Boolean
) {
    // Example: isChooseBackup true makes Next report "ChooseBackupScreen"; false makes it report
    // "SelectDeviceForBackup".
    val screenName = if (isChooseBackup) "ChooseBackupScreen" else "SelectDeviceForBackup"
    Scaffold(
        bottomBar = {
            Column {
                Row {
                    // Both buttons take weight 1f, so they share the row width evenly, with the
                    // side margins and the spacer between them taken out.
                    SetupButtonColoredRes(
                        titleRes = LabelRes.cancelLabel,
                        modifier = Modifier
                            .padding(start = dimensionResource(DimenIds.sideMargin))
                            .weight(1f)
                            .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
                            .testTag(stringResource(LabelRes.cancelButtonTag)),
                        onClick = onCancelButtonClicked
                    )
                    SpacerComposable(modifier = Modifier.width(dimensionResource(DimenIds.itemSpacing)))
                    SetupButtonColoredRes(
                        titleRes = LabelRes.nextLabel,
                        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                        modifier = Modifier
                            .padding(end = dimensionResource(DimenIds.sideMargin))
                            .weight(1f)
                            .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
                            .testTag(stringResource(LabelRes.nextButtonTag)),
                        onClick = { onNextButtonClicked(screenName) }
                    )
                }
                SpacerComposable(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
            }
        }
    ) { paddingValues ->
        TransferDataDecisionContent(paddingValues)
    }
}
