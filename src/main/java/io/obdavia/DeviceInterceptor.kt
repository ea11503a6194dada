package io.obdavia

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks each call with the device it is for and, once one was issued, the device's access token.
 */
class DeviceInterceptor(private val authorization: Authorization) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().header("Nuki-Id", authorization.nukiId.toString())
        DeviceAuthRepository.cachedToken(authorization.nukiId)?.let { builder.header("Authorization", "Bearer $it") }
        return chain.proceed(builder.build())
    }
}
