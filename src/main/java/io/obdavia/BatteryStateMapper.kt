package io.obdavia

/**
 * Reads a device's battery as a [LevelResult]: charging (with its level if known), offline when
 * no level is known, depleted (critical) when low, else ok with its level.
 */
object BatteryStateMapper {
    fun map(authorization: Authorization2.BaseAuthorization): LevelResult {
        val level = authorization.getBatteryPercent().takeIf { it != -1 }?.let { it / 100f }
        return when {
            authorization.isCharging() -> ChargingLevelResult(level)
            level == null -> OfflineLevelResult
            authorization.lowBattery -> DepletedLevelResult
            else -> OkLevelResult(level)
        }
    }
}
