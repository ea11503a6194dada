package io.obdavia

/** Night mode as backed up: the switches as bytes (1 on, 0 off), start and end as hour and minute. */
data class NightModeBackup(
    val enabled: Byte,
    val startHour: Byte,
    val startMinute: Byte,
    val endHour: Byte,
    val endMinute: Byte,
    val autoLock: Byte,
    val autoUnlockDisabled: Byte,
    val immediateLock: Byte,
)
