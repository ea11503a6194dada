/*
 * Maps battery state to a level result, checking offline, then charging, then critical. A critical
 * level that is unknown or below 0.11 counts as depleted, so 0.05 gives DepletedLevelResult and
 * 0.2 gives LowLevelResult.
 */
package io.obdavia

val BatteryLevel.scrollRange: LevelResult
  get() =
    when {
      isOffline -> OfflineLevelResult
      isCharging -> ChargingLevelResult(level)
      isCritical -> if (level == null) {
        DepletedLevelResult
      } else {
        if (level < 0.11f) {
          DepletedLevelResult
        } else {
          LowLevelResult(level)
        }
      }

      else -> OkLevelResult(level)
    }
