/*
 * Data holder that passes its title, description, animation and bottom button straight to the
 * ErrorScreen constructor.
 */
package io.obdavia

data class ErrorNoSmartLockInParingModeFound(
    override val errorTitle: TextResource,
    override val errorDescription: TextResource,
    override val lottieData: LottieAnimationData,
    override val bottomButton: ButtonData
) : ErrorScreen(errorTitle, errorDescription, lottieData, bottomButton)
