/*
 * Data class passing its title, Lottie animation data and bottom button to
 * PressButtonBaseViewData.
 */
package io.obdavia

data class PressButtonViewData(
    override val title: TextResource,
    override val lottieData: LottieAnimationData,
    override val bottomButton: ButtonData,
) : PressButtonBaseViewData(title, lottieData, bottomButton)
