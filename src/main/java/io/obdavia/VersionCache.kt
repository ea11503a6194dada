package io.obdavia

import android.content.Context

/**
 * Keeps the last app version the store reported, so it can be read without asking the store again.
 */
object VersionCache {
    private const val PREFERENCES = "version_cache"
    private const val KEY_STORE_VERSION = "store_version"

    fun save(version: String) {
        AppContext.getContext()!!.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(KEY_STORE_VERSION, version).apply()
    }

}
