/*
 * Renders the What's New screen from two view model flows. A full-screen device selection slides
 * in while the bottom-sheet flow holds a DeviceSelection action, and a Keypad2NFC bottom sheet is
 * shown whenever the screen-model flow is non-null. Dismissal goes back to the view model: the
 * close icon and system back call hideDeviceSelection, and the sheet calls
 * dismissWhatsNewBottomSheet.
 */
package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel
import io.obdavia.whats_new.viewmodel.KeypadInfoAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhatsNewContent(
    whatsNewViewModel: WhatsNewViewModel
) {
    // collectAsState recomposes this function on each new emission from either flow.
    val bottomSheetState by whatsNewViewModel.getBottomSheetFlow().collectAsState()
    val screenModelState by whatsNewViewModel.getScreenModelFlow().collectAsState()

    // Each slide lambda passes the full height as the offset, so the panel enters from and exits
    // to just below its own bounds.
    AnimatedVisibility(
        visible = bottomSheetState is KeypadInfoAction.DeviceSelection,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        // During the exit animation the state may no longer be DeviceSelection; the as? cast then
        // gives null and the block returns early, drawing no content.
        DeviceSelectionScaffold(
            (bottomSheetState as? KeypadInfoAction.DeviceSelection)?.state ?: return@AnimatedVisibility,
            onClick = whatsNewViewModel::hideDeviceSelection,
        )
    }

    // The hard cast requires any non-null screen model to be a WhatsNewKeypad2NFCBottomSheetModel;
    // any other type throws ClassCastException.
    screenModelState?.let {
        WhatsNewKeypad2NFCBottomSheet(
            onDismiss = { whatsNewViewModel.dismissWhatsNewBottomSheet() },
            model = it as WhatsNewKeypad2NFCBottomSheetModel
        )
    }
}

@Composable
private fun DeviceSelectionScaffold(
    screenData: SelectNukiDeviceScreenData,
    onClick: () -> Unit,
) {
    AppTheme {
        // Routes system back to the same callback as the close icon, so back hides the selection
        // instead of passing on to the default back handling.
        BackHandler(onBack = onClick)
        Scaffold(
            topBar = {
                NavigationTopBar(
                    titleRes = LabelRes.whatsNewDeviceSelectionTitle,
                    onCloseClick = onClick,
                    contentColor = Color.Black,
                )
            },
            containerColor = Color.White,
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding)
            ) {
                DeviceSelectionContent(screenData)
            }
        }
    }
}
