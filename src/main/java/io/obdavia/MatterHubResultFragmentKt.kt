package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.obdavia.matter.viewmodel.MatterHubResultViewModel

/**
 * Idle shows both a progress bar and the loading content. Any HubResult not matched below renders
 * only the empty centered column.
 */
@Composable
fun renderHubResultScreen(
    hubResult: MatterHubResultViewModel.HubResult,
    onSuccessAction: () -> Unit,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (hubResult is MatterHubResultViewModel.HubResult.Idle) {
            // Shown only while Idle, so the bar disappears as soon as a result arrives.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = ProgressIndicatorColor,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
        when (hubResult) {
            is MatterHubResultViewModel.HubResult.Idle -> LoadingContent(modifier = Modifier.fillMaxSize())

            is MatterHubResultViewModel.HubResult.Nat64Reachable -> renderSuccessContent(true, onSuccessAction)
            is MatterHubResultViewModel.HubResult.Connected -> renderSuccessContent(false, onSuccessAction)
            is MatterHubResultViewModel.HubResult.Failed -> renderFailedContent(primaryAction, secondaryAction)

            else -> {
                // no-op
            }
        }
    }
}

/**
 * When nat64reachable is false, messageData stays null and no message block is shown.
 */
@Composable
private fun renderSuccessContent(
    nat64reachable: Boolean,
    action: () -> Unit,
) {
    val messageData = if (nat64reachable) {
        MessageData(
            iconRes = ResourceIds.nat64InfoIcon,
            title = TextResource(LabelRes.nat64InfoTitle),
            subtitle = TextResource(LabelRes.nat64InfoSubtitle),
            type = MessageType.INFO,
        )
    } else null
    ScreensData.SuccessScreenData(
        title = TextResource(LabelRes.hubConnectedTitle),
        messageData = messageData,
        componentsToFirst = listOf(
            AnimationData.LottieAnimationData(
                percentFromScreenWidth = 35,
                percentFromScreenHeight = 70,
                loop = false,
                animationRes = RawResources.hubConnectedAnimation,
            ),
        ),
        buttonsData = ScreensData.ButtonsData(
            secondAction = ButtonResource(
                text = TextResource(LabelRes.hubConnectedButton),
                onClick = action,
            ),
        ),
    ).showScreen()
}

@Composable
private fun renderFailedContent(
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    // The failure case reuses the success screen layout with a failure title, an image and two
    // buttons.
    ScreensData.SuccessScreenData(
        title = TextResource(LabelRes.hubFailedTitle),
        subtitle = TextResource(LabelRes.hubFailedSubtitle),
        componentsToFirst = listOf(
            AnimationData.ImageData(
                imageRes = ResourceIds.hubFailedImage,
                contentDescription = PlainText(""),
                heightAlign = 0.8f,
                scale = 0.7f,
            ),
        ),
        buttonsData = ScreensData.ButtonsData(
            firstAction = ButtonResource(
                text = TextResource(LabelRes.hubFailedPrimaryButton),
                onClick = primaryAction,
            ),
            secondAction = ButtonResource(
                text = TextResource(LabelRes.hubFailedSecondaryButton),
                onClick = secondaryAction,
            ),
        ),
    ).showScreen()
}
