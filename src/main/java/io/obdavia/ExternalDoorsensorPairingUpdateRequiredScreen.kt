/*
 * Shows a scrolling title, description and bottom-aligned image, with a Next button pinned in the
 * scaffold's bottom bar. The outer composable forwards system back and Next to the caller's
 * callbacks and draws each of three optional dialogs only while its argument is non-null. The
 * content composable gets the screen padding and the scaffold's insets.
 */
package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun ExternalDoorsensorPairingUpdateRequiredScreen(
    onNext: () -> Unit,
    popBackStack: () -> Unit,
    dialogState: DialogState2? = null,
    alertDialogData: AlertDialogData? = null,
    errorDialogData: ErrorDialogData? = null
) {
    // Always intercepts system back, so it goes through popBackStack instead of the default
    // handling.
    BackHandler(enabled = true, onBack = { popBackStack() })
    // DimensTokens.dimen returns a Dp (height takes it directly below), so value strips it to a
    // float, which is turned back into dp where used.
    val dimen = DimensTokens.dimen(DimenIds.screenPadding).value

    // The dialogs are composed in content ahead of the column, so callers can show none, one or
    // several at once depending on which arguments they pass.
    Scaffold(
        bottomBar = {
            Column(modifier = Modifier.Companion.padding(dimen.dp)) {
                SetupButtonColoredText(
                    text = Res.strings.nextButton.asLabel(),
                    onClick = { onNext() }
                )
            }
        },
        content = { paddingValues ->
            alertDialogData?.let { DataMigrationAlertDialog(alertDialogData) }
            dialogState?.let { ProgressDialog2(dialogState) }
            errorDialogData?.let { DialogHost(errorDialogData) }
            KeypadPairingUpdateRequiredContent(dimen, paddingValues)
        }
    )
}

@Composable
internal fun KeypadPairingUpdateRequiredContent(
    dimen: Float,
    paddingValues: PaddingValues
) {
    val scrollState = rememberScrollState()
    // Top and bottom padding come from the Scaffold so the column clears the bottom bar, and start
    // and end use the shared screen padding.
    Column(
        modifier = Modifier.Companion
            .fillMaxSize()
            .verticalScroll(scrollState)
            .fadingEdges(scrollState)
            .padding(
                start = dimen.dp,
                top = paddingValues.calculateTopPadding(),
                end = dimen.dp,
                bottom = paddingValues.calculateBottomPadding()
            )
    ) {

        Spacer(Modifier.Companion.height(DimensTokens.dimen(DimenIds.verticalSpacing)))
        TitleText(stringData = Res.strings.updateRequiredTitle.asLabel())

        Spacer(Modifier.Companion.height(DimensTokens.dimen(DimenIds.verticalSpacing)))
        SubTitleText(stringData = Res.strings.updateRequiredDescription.asLabel())

        // The weighted box fills the width and aligns the image to its bottom centre, below the
        // texts.
        Box(
            modifier = Modifier.Companion
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Companion.BottomCenter
        ) {
            Image(
                painter = painterResource(Res.drawable.updateRequiredImage),
                contentDescription = stringResource(Res.strings.updateRequiredImageDescription)
            )
        }
    }
}
