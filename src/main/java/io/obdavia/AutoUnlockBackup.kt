package io.obdavia

/** The auto unlock settings as backed up. */
data class AutoUnlockBackup(
    val autoUnlockEnabled: Boolean,
    val forceUnlock: Boolean,
    val unlatchOnAutoUnlock: Boolean,
    val details: AutoUnlockDetails,
)
