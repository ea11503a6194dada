package io.obdavia

/**
 * Analytics events of the Matter remote access flow: the done screen viewed, the purchase tapped.
 */
class RemoteAccessEventLogger(private val analyticsLogger: AnalyticsLogger?) {

    fun logViewed() {
        analyticsLogger?.logEvent(EVENT_NAME, ACTION_VIEWED)
    }

    fun logPurchaseTap() {
        analyticsLogger?.logEvent(EVENT_NAME, ACTION_PURCHASE_TAP)
    }

    companion object {
        private const val EVENT_NAME = "remote_access"
        private const val ACTION_VIEWED = "done_viewed"
        private const val ACTION_PURCHASE_TAP = "purchase_tap"
    }
}
