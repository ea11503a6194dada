package io.obdavia.calibration

sealed class CalibrationEvent {
    data class NavigateTo(
        val screen: CalibrationScreen,
    ) : CalibrationEvent()

    /**
     * activityResult is passed as an Int result code when the activity finishes.
     */
    data class FinishActivity(
        val activityResult: Int,
    ) : CalibrationEvent()

    object Close : CalibrationEvent()
}
