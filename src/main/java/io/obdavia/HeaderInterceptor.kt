package io.obdavia

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the API key and the app's user agent to every request.
 */
class HeaderInterceptor(private val apiKey: String, private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Api-Key", apiKey)
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }
}
