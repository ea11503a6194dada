package io.obdavia

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the app's analytics events and user properties to Firebase Analytics. */
class AnalyticsLogger(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(eventName: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /** Logs [eventName] with one parameter, "value", holding [value] as text. */
    fun logEvent(eventName: String, value: Any?) {
        logEvent(eventName, Bundle().apply { putString(VALUE_PARAM, value?.toString()) })
    }

    fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    companion object {
        const val VALUE_PARAM = "value"
    }
}
