package io.obdavia

/**
 * What a battery level reads as (ok, low, charging, depleted, offline), with the level where
 * there is one.
 */
sealed class LevelResult(open val level: Float?)
