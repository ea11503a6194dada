package io.obdavia

import androidx.annotation.DimenRes

/**
 * What the battery card of a smart lock's battery detail screen shows: the level and its state,
 * the state label with its text size, an optional info line under it with its top margin, the
 * lock's position on the door, and what a tap on the card does.
 */
data class BatteryUiData(
    val batteryLevel: Int,
    val batteryState: LevelResult,
    val batteryStateText: TextValue,
    @DimenRes val batteryStateTextSize: Int,
    val batteryStateInfoText: TextValue?,
    @DimenRes val batteryStateInfoTextMarginTop: Int,
    val doorState: DoorSensorPosition,
    val sensorEnabled: Boolean,
    val isPinRequired: Boolean,
    val onClicked: () -> Unit,
)
