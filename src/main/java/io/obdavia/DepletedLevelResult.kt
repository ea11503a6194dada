package io.obdavia

/** A critical battery that is (nearly) empty; no level is shown for it. */
object DepletedLevelResult : LevelResult(null)
