package io.obdavia

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the state of a running voice-assistant account linking across the trip to the browser
 * and back, when the linking screen may be recreated.
 */
object LinkStatusStore {
    private const val FILE_NAME = "link_status"

    private val preferences: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The stored state, or an empty one (nukiId 0) when none is stored. */
    fun getStatus(): AlexaLinkStatus = with(preferences) {
        AlexaLinkStatus(
            alexaAppUrl = getString("alexaAppUrl", "") ?: "",
            lwaFallbackUrl = getString("lwaFallbackUrl", "") ?: "",
            nukiAuthUrl = getString("nukiAuthUrl", "") ?: "",
            alexaHomeConnected = getBoolean("alexaHomeConnected", false),
            alexaCode = getString("alexaCode", "") ?: "",
            alexaOrigin = getString("alexaOrigin", "") ?: "",
            nukiCode = getString("nukiCode", "") ?: "",
            nukiOrigin = getString("nukiOrigin", "") ?: "",
            nukiId = getInt("nukiId", 0),
        )
    }

    fun setStatus(status: AlexaLinkStatus) {
        preferences.edit()
            .putString("alexaAppUrl", status.alexaAppUrl)
            .putString("lwaFallbackUrl", status.lwaFallbackUrl)
            .putString("nukiAuthUrl", status.nukiAuthUrl)
            .putBoolean("alexaHomeConnected", status.alexaHomeConnected)
            .putString("alexaCode", status.alexaCode)
            .putString("alexaOrigin", status.alexaOrigin)
            .putString("nukiCode", status.nukiCode)
            .putString("nukiOrigin", status.nukiOrigin)
            .putInt("nukiId", status.nukiId)
            .apply()
    }

    /** Changes only the values given. */
    fun update(nukiId: Int? = null, alexaCode: String? = null, nukiCode: String? = null) {
        val status = getStatus()
        nukiId?.let { status.nukiId = it }
        alexaCode?.let { status.alexaCode = it }
        nukiCode?.let { status.nukiCode = it }
        setStatus(status)
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
