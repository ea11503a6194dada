package io.obdavia

/**
 * The re-invite users screen: the users from the backup, and the users read from the lock (null
 * while they are still loading).
 */
data class ReInviteUsersState(
    val users: List<ReInviteUserItem>,
    val additionalUsers: List<ReInviteUserItem>?
)
