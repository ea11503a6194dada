package io.obdavia

import android.util.Base64
import java.util.concurrent.ConcurrentHashMap

/**
 * Fetches and keeps the access tokens of the devices' web API, one per nuki id, for the process.
 */
class DeviceAuthRepository(private val api: AuthApi, private val crypto: CryptoOperations) {

    companion object {
        private val tokens = ConcurrentHashMap<Int, String>()

        fun cachedToken(nukiId: Int): String? = tokens[nukiId]
    }

    /** Asks the server for a new token for the device; null when it refuses or answers without one. */
    @Synchronized
    fun refreshToken(authorization: Authorization): String? {
        tokens.remove(authorization.nukiId)
        val request = mapOf(
            "uuid" to authorization.uuid.toString(),
            "nonce" to Base64.encodeToString(crypto.generateNonce(), Base64.NO_WRAP)
        )
        val response = api.requestToken(authorization.nukiId, request).execute()
        val token = if (response.isSuccessful) response.body()?.get("token") else null
        if (token != null) {
            tokens[authorization.nukiId] = token
        }
        return token
    }
}
