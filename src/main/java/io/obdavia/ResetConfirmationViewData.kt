/*
 * Reset-confirmation view data; bottomButton and lottieData are passed to BaseViewData as its
 * action button and animation.
 */
package io.obdavia

data class ResetConfirmationViewData(
    override val title: TextResource,
    override val description: TextResource,
    val lottieData: LottieAnimationData,
    val bottomButton: ButtonData
) : BaseViewData(
    title = title,
    description = description,
    actionButton = bottomButton,
    animationData = lottieData,
)
