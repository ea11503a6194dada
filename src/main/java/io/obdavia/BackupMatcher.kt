package io.obdavia

/** Finds the stored backups that can be restored to a device. */
object BackupMatcher {

    /**
     * The backups of devices of the same type and region as [authorization], the device's own
     * backup included.
     */
    @JvmStatic
    fun findCompatible(authorization: Authorization, backups: List<DeviceBackup>): List<DeviceBackup> =
        backups.filter {
            it.deviceType == authorization.deviceType && it.region == authorization.regionValue
        }

    /** Whether [authorizations] hold the device of [authorization]. */
    @JvmStatic
    fun contains(authorization: Authorization?, authorizations: List<Authorization>): Boolean =
        authorization != null && authorizations.any { it.nukiId == authorization.nukiId }
}
