/*
 * Builds a display label from the device type of a stored authorization plus its id.
 */
package io.obdavia

object DeviceNameFormatter {
    /**
     * The id must exist in AuthorizationStore, because a missing entry makes the !! throw. The
     * when branches are tested top to bottom and the first matching type wins. For example, id 42
     * resolving to ModernPairedAuthorization yields "SmartLock2 42".
     */
    fun getDeviceName(nukiId: Int): String {
        val authorization = AuthorizationStore.getById(nukiId)
        val factory = Authorization2.factory
        val device = factory.create(authorization!!)
        return when (device) {
            is Authorization2.ModernOpenAuthorization -> "SmartLock1 $nukiId"
            is Authorization2.ModernPairedAuthorization -> "SmartLock2 $nukiId"
            is Authorization2.ModernHandleAuthorization -> "SmartLock3 $nukiId"
            is Authorization2.ModernHandleTrackedAuthorization -> "SmartLock3 Pro $nukiId"
            is Authorization2.TimedBaseAuthorization -> "SmartDoor $nukiId"
            is Authorization2.LockAuthorization -> "Opener $nukiId"
            is Authorization2.ConfigurableAuthorization -> "Box $nukiId"
            else ->
                "Unknown Device (Type ${authorization.deviceType}) $nukiId"
        }
    }
}
