package io.obdavia

import io.obdavia.core.communication.result.GeneralDeviceAuthEntry

/**
 * Asks the screen to open adding a user on a lock; index and entry are the backup user and its
 * prepared entry, both null for a new user.
 */
data class AddUserRequest(
    val nukiId: Int,
    val index: Int?,
    val securityPin: Int,
    val entry: GeneralDeviceAuthEntry?
)
