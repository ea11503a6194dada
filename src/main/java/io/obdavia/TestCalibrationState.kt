package io.obdavia

/**
 * What the test-calibration sheet shows: the prompt, one button per lock action (the open button
 * only for a lock that can open the door, else null) and the recalibrate / next buttons below.
 */
data class TestCalibrationState(
    val statusPrompt: TextResource,
    val lockButton: ButtonState,
    val unlockButton: ButtonState,
    val openButton: ButtonState?,
    val actionState: ButtonsData,
)
