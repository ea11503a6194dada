package io.obdavia

/** A battery that is low but not yet depleted, with its level where it is known. */
data class LowLevelResult(override val level: Float?) : LevelResult(level)
