package io.obdavia

/** A battery that is charging, with its level where it is known. */
data class ChargingLevelResult(override val level: Float?) : LevelResult(level)
