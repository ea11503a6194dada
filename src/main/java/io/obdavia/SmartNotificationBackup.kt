package io.obdavia

/** The smart notification settings as backed up: whether they are on and which notifications the mask selects. */
data class SmartNotificationBackup(
    val enabled: Boolean,
    val mask: Int,
)
