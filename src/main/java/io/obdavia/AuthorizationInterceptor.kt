package io.obdavia

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token (the token store's token, as the web client keeps it) as a bearer
 * token with every request; without a stored token the request goes out unchanged.
 */
class AuthorizationInterceptor(private val tokenStore: Preferences) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenStore.token
        val request = if (token.isNullOrEmpty()) {
            chain.request()
        } else {
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        }
        return chain.proceed(request)
    }
}
