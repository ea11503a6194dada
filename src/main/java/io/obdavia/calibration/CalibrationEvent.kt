/*
 * Events a calibration flow emits: show a screen, finish with an integer result, or close.
 */
package io.obdavia.calibration

sealed class CalibrationEvent {
    data class NavigateToEvent(
        val screen: CalibrationScreen,
    ) : CalibrationEvent()

    data class FinishActivityEvent(
        val activityResult: Int,
    ) : CalibrationEvent()

    object CloseEvent : CalibrationEvent()
}
