/*
 * Error state whose title, description, animation and bottom button go straight to ErrorState.
 */
package io.obdavia

data class ErrorAlreadyAdded(
    val errorTitle: TextResource,
    val errorDescription: TextResource,
    val lottieData: LottieAnimationData,
    val bottomButton: ButtonData
) : ErrorState(errorTitle, errorDescription, lottieData, bottomButton)
