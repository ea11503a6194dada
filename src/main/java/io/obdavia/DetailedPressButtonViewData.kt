package io.obdavia

/**
 * A press-button screen that also shows details below its title.
 */
data class DetailedPressButtonViewData(
    override val title: TextResource,
    override val lottieData: LottieAnimationData,
    override val bottomButton: ButtonData,
    val details: TextResource,
) : PressButtonBaseViewData(title, lottieData, bottomButton)
