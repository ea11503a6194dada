/*
 * Calibration test screen state: title, unlock, lock, optional open-door buttons.
 */
package io.obdavia

import io.obdavia.ButtonsData

data class TestCalibrationViewData(
    val title: TextStyleSpec,
    val testUnlockingButtonData: ButtonState,
    val testLockingButtonData: ButtonState,
    val testOpenDoorButtonData: ButtonState?,
    val bottomButtonsData: ButtonsData,
)
