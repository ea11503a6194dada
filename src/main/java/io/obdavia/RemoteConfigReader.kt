package io.obdavia

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's remote configuration (Firebase Remote Config): the id of the current what's-new page, null until
 * the first refresh has finished.
 */
class RemoteConfigReader {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val whatsNewId = MutableStateFlow<String?>(null)

    fun whatsNewIdFlow(): StateFlow<String?> = whatsNewId

    /** Fetches and activates the remote values, then publishes the what's-new id. */
    fun refresh() {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            whatsNewId.value = remoteConfig.getString(KEY_WHATS_NEW_ID)
        }
    }

    companion object {
        const val KEY_WHATS_NEW_ID = "whats_new_id"
    }
}
