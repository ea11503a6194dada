/*
 * Draws the hub-connection result screen from a HubResult state. Idle shows progress.
 * Nat64Reachable and Connected share one success screen that differs only in an info message.
 * Failed shows an image and two buttons. Any other state draws nothing. The callbacks go straight
 * to the buttons.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.obdavia.matter.viewmodel.MatterHubResultViewModel

/**
 * Holds no state of its own. The state and all three callbacks come from the caller, and
 * onSuccessAction is wired only for the two success states.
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
        // Idle is the only state with the full-width progress bar, drawn above the padded loading
        // indicator from the when below.
        if (hubResult is MatterHubResultViewModel.HubResult.Idle) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = ProgressIndicatorColor,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
        // Only the four listed states render content; any other HubResult leaves the centred
        // column empty.
        when (hubResult) {
            is MatterHubResultViewModel.HubResult.Idle -> LoadingIndicator(modifier = Modifier.padding(32.dp))

            is MatterHubResultViewModel.HubResult.Nat64Reachable -> renderSuccessContent(true, onSuccessAction)
            is MatterHubResultViewModel.HubResult.Connected -> renderSuccessContent(false, onSuccessAction)
            is MatterHubResultViewModel.HubResult.Failed -> renderFailedContent(primaryAction, secondaryAction)

            else -> {
                // no-op
            }
        }
    }
}

@Composable
private fun renderSuccessContent(
    nat64reachable: Boolean,
    action: () -> Unit,
) {
    // Only the NAT64-reachable case builds an info-level message; a plain connection passes null.
    val messageData = if (nat64reachable) {
        MessageState(
            iconResource = ResourceIds.nat64InfoIcon,
            title = TextResource(LabelRes.nat64InfoTitle),
            body = TextResource(LabelRes.nat64InfoSubtitle),
            level = MessageLevel.INFO,
        )
    } else null
    // The single button fills the secondary slot with no primary, and the animation is set not to
    // loop.
    TitlesImageButtonsScreen(StepState(
        title = TextResource(LabelRes.hubConnectedTitle),
        message = messageData,
        components = listOf(
            LottieAnimationData(
                percentFromScreenWidth = 35,
                percentFromScreenHeight = 70,
                loop = false,
                rawRes = RawResources.hubConnectedAnimation,
            ),
        ),
        buttons = ButtonsData(
            secondary = ButtonResource(
                text = TextResource(LabelRes.hubConnectedButton),
                onClick = action,
            ),
        ),
    ))
}

@Composable
private fun renderFailedContent(
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    // The failure screen uses a description instead of a message and scales its image by 0.8
    // height and 0.7 width ratios. primaryAction and secondaryAction go to the matching buttons.
    TitlesImageButtonsScreen(StepState(
        title = TextResource(LabelRes.hubFailedTitle),
        description = TextResource(LabelRes.hubFailedSubtitle),
        components = listOf(
            ImageComponent(
                imageRes = ResourceIds.hubFailedImage,
                contentDescription = PlainText(""),
                heightRatio = 0.8f,
                widthRatio = 0.7f,
            ),
        ),
        buttons = ButtonsData(
            primary = ButtonResource(
                text = TextResource(LabelRes.hubFailedPrimaryButton),
                onClick = primaryAction,
            ),
            secondary = ButtonResource(
                text = TextResource(LabelRes.hubFailedSecondaryButton),
                onClick = secondaryAction,
            ),
        ),
    ))
}
