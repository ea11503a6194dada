package io.obdavia

/** A user of the device as backed up, to be invited again after the restore. */
data class UserBackup(
    val name: String,
    val remoteAllowed: Boolean,
    val enabled: Boolean,
    val timeLimitedAccessInfo: TimeLimitedAccessInfo?,
)
