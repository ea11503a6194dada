package io.obdavia

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 of the device's web API by fetching a new token and repeating the call once with it.
 */
class RetryAuthenticator(
    private val authorization: Authorization,
    private val authRepository: DeviceAuthRepository
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A call that was already repeated with a fresh token is not tried again
        if (response.priorResponse != null) {
            return null
        }
        val token = authRepository.refreshToken(authorization) ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
