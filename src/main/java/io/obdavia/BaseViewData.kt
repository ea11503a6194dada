package io.obdavia

/**
 * What a step of the factory reset screen shows: its title, description, action button and the
 * part of the Lottie animation to play (read back as [lottie]).
 */
abstract class BaseViewData(
    open val title: TextResource?,
    open val description: TextResource?,
    open val actionButton: ButtonData?,
    animationData: LottieAnimationData?,
) {
    val lottie: LottieAnimationData? = animationData
}
