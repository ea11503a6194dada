package io.obdavia

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel
import io.obdavia.whats_new.viewmodel.WhatsNewViewState

@Composable
fun WhatsNewContent(
    whatsNewViewModel: WhatsNewViewModel
) {
    // Both flows are collected separately, so the device selection and the bottom sheet can be
    // visible at once.
    val bottomSheetState by whatsNewViewModel.bottomSheetFlow.collectAsState()
    val screenModelState by whatsNewViewModel.screenModelFlow.collectAsState()

    AnimatedVisibility(
        visible = bottomSheetState is WhatsNewViewState.DeviceSelection,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        DeviceSelectionScaffold(
            (bottomSheetState as? WhatsNewViewState.DeviceSelection)?.screenData ?: return@AnimatedVisibility,
            onClick = whatsNewViewModel::hideDeviceSelection,
        )
    }

    screenModelState?.let {
        Keypad2NFCBottomSheet(
            onDismiss = { whatsNewViewModel.dismissBottomSheet() },
            bottomSheetModel = it as Keypad2NFCBottomSheetModel
        )
    }
}

@Composable
private fun DeviceSelectionScaffold(
    screenData: DeviceSelectionScreenData,
    onClick: () -> Unit,
) {
    AppTheme {
        // System back and the close button both route to the same callback, so either one hides
        // the selection.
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
