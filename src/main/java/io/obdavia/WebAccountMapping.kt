package io.obdavia

import android.content.Context

/**
 * Which web account each device is registered with (device id → account id), kept in the app's
 * shared preferences.
 */
object WebAccountMapping {
    private const val PREFERENCES = "web_account_mapping"

    @JvmStatic
    fun put(nukiId: Int, accountId: Int) {
        AppContext.getContext()!!.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit().putInt(nukiId.toString(), accountId).apply()
    }
}
