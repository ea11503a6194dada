package io.obdavia

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Keeps the analytics user properties that describe the paired devices (how many of each device
 * type) and the app language in step with the stored authorizations. The properties are sent only
 * when that summary differs from the one last sent, or when forced.
 */
object NukiListSyncer {
    private const val LANGUAGE_PROPERTY = "app_language"
    private const val DEVICE_COUNT_PROPERTY = "device_count_"

    fun sync(authorizations: List<Authorization>, preferences: Preferences, deviceTypes: Array<String>, languageCode: String, force: Boolean) {
        val counts = deviceTypes.map { type -> type to authorizations.count { it.deviceType.toString() == type } }
        val summary = counts.joinToString(",") { (type, count) -> "$type:$count" } + ";" + languageCode
        if (!force && summary == preferences.getSyncedDeviceList()) {
            return
        }
        val analytics = FirebaseAnalytics.getInstance(AppContext.get())
        analytics.setUserProperty(LANGUAGE_PROPERTY, languageCode)
        counts.forEach { (type, count) -> analytics.setUserProperty(DEVICE_COUNT_PROPERTY + type, count.toString()) }
        preferences.setSyncedDeviceList(summary)
    }
}
