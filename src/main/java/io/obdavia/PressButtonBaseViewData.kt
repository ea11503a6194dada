package io.obdavia

/**
 * A secure pairing screen with a title, an animation and a button to press.
 */
abstract class PressButtonBaseViewData(
    open val title: TextResource,
    open val lottieData: LottieAnimationData,
    open val bottomButton: ButtonData,
) : SecurePairingScreenData(bottomButton)
