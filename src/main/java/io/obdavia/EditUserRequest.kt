package io.obdavia

import io.obdavia.core.communication.result.AuthEntry

/** Asks the screen to open editing of a user entry read from a lock. */
data class EditUserRequest(
    val nukiId: Int,
    val securityPin: Int,
    val entry: AuthEntry
)
