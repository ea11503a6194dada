/*
 * Supplies composable lambdas for a firmware update screen. The first three each take a
 * FirmwareUpdateInfo and draw one of its text fields, using padding read from dimension resources.
 * The last takes no input and builds a FirmwareUpdateContent from fixed sample state. Every value
 * it passes is wrapped in stateFlowOf: an info object, a three-step list, a null value and false.
 */
package io.obdavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable

object FirmwareUpdateComposables {
    val firstPreview: @Composable (FirmwareUpdateInfo) -> Unit = {
        PrimaryText(
            it.headline,
            UiModifier.padding(horizontal = dimenResource(DimenIds.horizontalPadding))
        )
    }

    /**
     * Draws nothing when supportingText is null, because the let block is then skipped.
     */
    val secondPreview: @Composable (FirmwareUpdateInfo) -> Unit = {
        it.supportingText?.let { text ->
            SecondaryText(
                text,
                UiModifier.padding(horizontal = dimenResource(DimenIds.horizontalPadding))
            )
        }
    }

    /**
     * Pads only the start edge, while the first two lambdas pad both horizontal edges.
     */
    val thirdPreview: @Composable (FirmwareUpdateInfo) -> Unit = {
        ActionText(
            it.actionButton.text,
            UiModifier.padding(start = dimenResource(DimenIds.startPadding))
        )
    }
    /**
     * The three sample steps are built differently: one is Idle, one is InProgress with false and
     * a 0.7f float flow, and one uses a Lottie animation as its icon. That third step passes no
     * state argument, so it takes the StepItem default.
     */
    val fourthPreview: @Composable () -> Unit = {
        FirmwareUpdateContent(
            stateFlowOf(
                FirmwareUpdateInfo(
                    TextResource(StringResources.infoPrimaryText),
                    TextResource(StringResources.infoSecondaryText),
                    TextResource(StringResources.infoTertiaryText),
                    actionButton = ButtonState(
                        text = TextResource(StringResources.actionButtonText),
                        onClick = { }
                    )
                )
            ),
            stateFlowOf(
                readOnlyListOf(
                    StepItem(
                        iconResource =
                            stateFlowOf(
                                ImageComponent(
                                    imageRes = IconRes.firstItemIcon,
                                    contentDescription = TextResource(StringResources.firstItemText)
                                )
                            ),
                        content = StringResources.firstItemText,
                        state = stateFlowOf(StepItem.Idle)
                    ),
                    StepItem(
                        iconResource =
                            stateFlowOf(
                                ImageComponent(
                                    imageRes = IconRes.secondItemIcon,
                                    contentDescription = TextResource(StringResources.secondItemText)
                                )
                            ),
                        content = StringResources.secondItemText,
                        state = stateFlowOf(StepItem.InProgress(false, stateFlowOf(0.7f)))
                    ),
                    StepItem(
                        iconResource =
                            stateFlowOf(
                                LottieAnimationData(
                                    iterations = 20,
                                    secondsBetweenIterations = 110,
                                    playAnimation = true,
                                    rawRes = RawResources.itemAnimation
                                ),
                            ),
                        content = StringResources.thirdItemText
                    )
                ),
            ),
            stateFlowOf(null),
            false
        )
    }
}
