package io.obdavia

/**
 * A device's payment state as the server reports it: the subscription state, the trial,
 * bridge and remote-access dates (as the server's date strings) and the order links.
 */
data class PaymentState(
    val state: Int,
    val trialStartDate: String?,
    val trialValidUntilDate: String?,
    val bridgeAcquiredDate: String?,
    val bridgeRedeemedDate: String?,
    val remoteAccessRedeemedDate: String?,
    val remoteAccessValidUntilDate: String?,
    val bridgeOrderUrl: String?,
    val remoteAccessOrderUrl: String?
) {
    companion object {
        // Remote access states as the server reports them.
        const val NOT_ACTIVE = 0
        const val TRIAL = 1
        const val TRIAL_EXPIRED = 2
        const val ACTIVE = 3

        /** The status line for a remote access state; [abbreviated] gives the one-word form. */
        @JvmStatic
        fun getStatusText(state: Int, abbreviated: Boolean): Int = when (state) {
            TRIAL -> if (abbreviated) R.string.remote_access_status_trial_short else R.string.remote_access_status_trial
            TRIAL_EXPIRED -> if (abbreviated) R.string.remote_access_status_trial_expired_short else R.string.remote_access_status_trial_expired
            ACTIVE -> if (abbreviated) R.string.remote_access_status_active_short else R.string.remote_access_status_active
            else -> if (abbreviated) R.string.remote_access_status_not_active_short else R.string.remote_access_status_not_active
        }

        @JvmStatic
        fun getStatusColor(state: Int): Int = when (state) {
            TRIAL, ACTIVE -> R.color.status_active
            TRIAL_EXPIRED -> R.color.status_warning
            else -> R.color.status_inactive
        }

        /** The bridge line: while remote access is not active an ordered bridge counts, after that a connected one. */
        @JvmStatic
        fun getSecondaryStatusText(state: Int, bridgeConnected: Boolean, bridgeOrdered: Boolean): Int = when {
            state == NOT_ACTIVE && bridgeOrdered -> R.string.remote_access_bridge_ordered
            state != NOT_ACTIVE && bridgeConnected -> R.string.remote_access_bridge_connected
            else -> R.string.remote_access_bridge_not_connected
        }

        @JvmStatic
        fun getSecondaryStatusColor(state: Int, bridgeConnected: Boolean, bridgeOrdered: Boolean): Int = when {
            state == NOT_ACTIVE && bridgeOrdered -> R.color.status_warning
            state != NOT_ACTIVE && bridgeConnected -> R.color.status_active
            else -> R.color.status_inactive
        }
    }
}
