package io.obdavia

/**
 * Logs how the stored authorizations use auto unlock: how many there are, how many have auto
 * unlock enabled and how many consider devices nearby.
 */
class AuthorizationAnalytics(private val analyticsLogger: AnalyticsLogger) {

    fun logAuthorizations(authorizations: List<Authorization>) {
        analyticsLogger.setUserProperty("authorization_count", authorizations.size.toString())
    }

    fun logEnabledState(authorizations: List<Authorization>) {
        val enabled = authorizations.count { it.isAutoUnlockEnabled }
        analyticsLogger.setUserProperty("auto_unlock_enabled_count", enabled.toString())
    }

    fun logConsiderNearby(authorizations: List<Authorization>) {
        val nearby = authorizations.count { it.isConsiderDevicesNearby }
        analyticsLogger.setUserProperty("consider_devices_nearby_count", nearby.toString())
    }

    /** Brings every logged property up to date with the given authorizations. */
    fun sync(authorizations: List<Authorization>) {
        logAuthorizations(authorizations)
        logEnabledState(authorizations)
        logConsiderNearby(authorizations)
    }
}
