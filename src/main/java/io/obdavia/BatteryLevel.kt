package io.obdavia

/**
 * What a battery icon shows: the charge as a fraction 0..1 (null when not known), whether it is
 * low or charging, and whether the value is still loading.
 */
data class BatteryLevel @JvmOverloads constructor(
    val level: Float?,
    val isLowBattery: Boolean,
    val isCharging: Boolean = false,
    val isLoading: Boolean = false,
) {
    /** Loading, or nothing known at all (no level, not low, not charging). */
    val isUnknown: Boolean
        get() = isLoading || (level == null && !isLowBattery && !isCharging)
}
