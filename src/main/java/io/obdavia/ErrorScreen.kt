package io.obdavia

/** An error page's state (ErrorNoSmartLockInParingModeFound): its title, description, animation and bottom button. */
abstract class ErrorScreen(
    open val errorTitle: TextResource,
    open val errorDescription: TextResource,
    open val lottieData: LottieAnimationData,
    open val bottomButton: ButtonData,
)
