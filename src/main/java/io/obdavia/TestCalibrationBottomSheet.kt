/*
 * Shows a modal bottom sheet for testing a lock's calibration, with a view model driving what it
 * shows and does. TestCalibration draws the current screen state, and the sheet recomposes it each
 * time the view model emits a new state. Four effects start when the sheet enters composition. One
 * passes the lock id to the view model. One turns action requests into lock commands. Two forward
 * the dismiss and recalibrate flags to the host's callbacks and then clear those flags in the view
 * model.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.calibration.test.TestCalibrationViewModel
import io.obdavia.ui.view.Buttons
import kotlinx.coroutines.flow.collectLatest

/**
 * This layout is stateless and draws only what TestCalibrationState holds, so every change on
 * screen must come from a new state passed in by the caller.
 */
@Composable
fun TestCalibration(
    data: TestCalibrationState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.content_padding)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = LocalContext.current.getPlainString(data.statusPrompt),
            color = colorResource(R.color.title_text),
            fontSize = 28.sp,
            lineHeight = 34.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(
                alignment = Alignment.CenterHorizontally,
            ),
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
        SetupButtonColoredFromData(data.lockButton)

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.content_padding)))
        SetupButtonColoredFromData(data.unlockButton)

        // The open button is optional, and when it is null neither the button nor its spacer is
        // drawn.
        data.openButton?.let {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.content_padding)))
            SetupButtonColoredFromData(it)
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
        Buttons(data.actionState)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestCalibrationBottomSheet(
    model: TestCalibrationViewModel = hiltViewModel(),
    nukiId: Int?,
    onDismiss: () -> Unit,
    onRecalibrate: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    ),
) {
    val context = LocalContext.current

    // Because it is keyed on Unit, this runs only once when the sheet enters composition, and a
    // later change to nukiId does not run it again.
    LaunchedEffect(Unit) { model.setNukiIdAndReset(nukiId) }

    LaunchedEffect(Unit) {
        // Null requests are skipped. Each non-null request builds a new controller bound to that
        // request's lock id and service endpoint.
        model.getActionRequest().collectLatest { req ->
            if (req != null) {
                val actionController = LockActionController(
                    context,
                    req.nukiId,
                    LocationDetector(context),
                    req.serviceEndpoint,
                    object : LockActionController.Callback {
                        // Lock action updates are ignored here, so only the ending outcomes below
                        // affect the screen.
                        override fun onLockAction(lockAction: Byte) {
                            //do nothing
                        }

                        // Cancel, result and retry all end the same way, with the view model
                        // resetting its UI whether or not the command was accepted.
                        override fun onCancel() {
                            model.resetUi()
                        }

                        override fun onResult(oldStatus: Int, commandAccepted: Boolean) {
                            model.resetUi()
                        }

                        override fun onRetry() {
                            model.resetUi()
                        }
                    },
                )
                actionController.performLockAction(req.action)
            }
        }
    }

    LaunchedEffect(Unit) {
        model.getDismissPending().collectLatest { pending ->
            if (pending) {
                onDismiss()
                // Clearing the flag right after the callback keeps the pending state from staying
                // set.
                model.resetDismissAndRecalibrate()
            }
        }
    }

    LaunchedEffect(Unit) {
        model.getRecalibrationPending().collectLatest { pending ->
            if (pending) {
                onRecalibrate()
                // Recalibration uses the same reset call as dismissal, so both flags are cleared
                // together.
                model.resetDismissAndRecalibrate()
            }
        }
    }

    AppTheme {
        // The empty dragHandle means no handle is drawn, and the default sheet state skips the
        // partially expanded step, so the sheet opens fully.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.defaultMinSize(minHeight = dimensionResource(R.dimen.sheet_min_height)),
            sheetState = sheetState,
            containerColor = colorResource(R.color.sheet_background),
            dragHandle = {},
        ) {
            // collectAsState subscribes to the view model's screen state, and each new emission
            // redraws the content.
            TestCalibration(
                data = model.getScreenState().collectAsState().value,
            )
        }
    }
}
