package io.obdavia

/**
 * The device's advanced config as backed up: switches as bytes (1 on, 0 off); a null value is one
 * the device did not report, and the restore leaves it unset.
 */
data class AdvancedConfigBackup(
    val unlockedPositionOffsetDegrees: Short,
    val lockedPositionOffsetDegrees: Short,
    val singleLockedPositionOffsetDegrees: Short,
    val unlockedToLockedTransitionOffsetDegrees: Short,
    val lockNGoTimeout: Byte,
    val singleButtonPressAction: Byte,
    val doubleButtonPressAction: Byte,
    val detachedCylinder: Byte,
    val batteryType: Byte,
    val automaticBatteryTypeDetection: Byte,
    val unlatchDuration: Byte?,
    val autoLockDelay: Int?,
    val autoUnlockDisabled: Byte,
    val nightModeConfig: NightModeBackup?,
    val autoLock: Byte?,
    val immediateAutoLock: Byte?,
    val autoUpdate: Byte?,
    val slowMotorSpeed: Byte? = null,
    val nightModeSlowSpeed: Byte? = null,
    val accessoryLocking: Byte? = null,
)
