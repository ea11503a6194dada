package io.obdavia

import android.os.Bundle

/** At app start: an "app_start" event with the number of paired and favourite devices. */
class AppStartAnalyticsHelper(private val analyticsLogger: AnalyticsLogger) {

    fun track(authorizations: List<Authorization>) {
        analyticsLogger.logEvent("app_start", Bundle().apply {
            putInt("device_count", authorizations.size)
            putInt("favourite_count", authorizations.count { it.isFavorite })
        })
    }
}
