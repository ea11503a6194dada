package io.obdavia

import android.content.Context
import android.content.SharedPreferences

/**
 * The messages the main screen's start-up checks put among the warnings (see [Analytics]); what
 * was shown once is kept in the "startup_messages" preferences.
 */
object StartupMessages {

    private const val PREFERENCES = "startup_messages"
    private const val KEY_NEWSLETTER_SHOWN = "newsletter_shown"

    internal fun preferences(): SharedPreferences =
        AppContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Asks once for the newsletter registration (the "newsletter" warning). */
    @JvmStatic
    fun schedule() {
        val preferences = preferences()
        if (preferences.getBoolean(KEY_NEWSLETTER_SHOWN, false)) return
        preferences.edit().putBoolean(KEY_NEWSLETTER_SHOWN, true).apply()
        Analytics.addWarning(Warning.create("newsletter"))
    }
}

/**
 * News about the paired devices: a device that was not paired at the last update brings the
 * survey after a purchase ("post_purchase_survey"). The first update only learns the devices.
 */
class NukiNewsManager {

    fun update(authorizations: List<Authorization>, preferences: Preferences?) {
        val store = StartupMessages.preferences()
        val known = store.getStringSet(KEY_KNOWN, null)
        val now = authorizations.map { it.nukiId.toString() }.toSet()
        if (known != null && (now - known).isNotEmpty()) {
            Analytics.addWarning(Warning.create("post_purchase_survey"))
        }
        store.edit().putStringSet(KEY_KNOWN, now).apply()
    }

    companion object {
        private const val KEY_KNOWN = "known_devices"
    }
}

/**
 * The banner of a running contest. No source of contests is in the project and the warnings list has no row for one
 * (WarningsAdapter knows no "contest" type: it showed as an empty row), so none is added.
 */
object ContestsBanner {
    @JvmStatic
    fun update() {
    }
}

/** For users of devices in business mode: the banner asking about their business interest. */
object BusinessInterestBanner {
    // the warnings list has no row for it (WarningsAdapter knows no "business_interest" type), so none is added
    @JvmStatic
    fun schedule() {
    }
}
