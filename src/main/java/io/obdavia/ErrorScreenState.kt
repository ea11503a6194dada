package io.obdavia

/** An error page's state (InternetErrorScreen): its title, description, animation and bottom button. */
abstract class ErrorScreenState(
    errorTitle: TextResource,
    errorDescription: TextResource,
    lottieData: LottieAnimationData,
    bottomButton: ButtonData,
)
