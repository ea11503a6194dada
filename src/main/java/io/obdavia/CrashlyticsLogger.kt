/*
 * Sends log lines and exceptions to Firebase Crashlytics for the CrashReporter interface, and can
 * tag a report with app and client ids.
 */
package io.obdavia

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger : CrashReporter {
    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun logError(log: String, throwable: Throwable) {
        crashlytics.log(log)
        crashlytics.recordException(throwable)
    }

    override fun recordExceptionWithKeys(appId: Int, clientId: String?, exception: Exception) {
        val keys = CustomKeysAndValues.Builder()
        // Only a positive appId and a non-empty clientId are added, so absent values add no key.
        if (appId > 0) {
            keys.putInt("app_id", appId)
        }
        if (!clientId.isNullOrEmpty()) {
            keys.putString("client_id", clientId)
        }
        // Keys are set before recordException so they are attached to this report.
        crashlytics.setCustomKeys(keys.build())
        crashlytics.recordException(exception)
    }

    override fun log(log: String) {
        crashlytics.log(log)
    }

    companion object
}
