package io.obdavia

/** A battery whose state is not known (the device is offline or still loading). */
object OfflineLevelResult : LevelResult(null)
