package io.obdavia

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.log4j.Logger

/**
 * Logs requests and responses to the given logger at debug level: their headers, and with
 * logBodies their bodies too. The credential headers are redacted.
 */
class LoggingInterceptor(logBodies: Boolean, logger: Logger) : Interceptor {
    private val delegate = HttpLoggingInterceptor { message -> if (logger.isDebugEnabled) logger.debug(message) }.apply {
        level = if (logBodies) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.HEADERS
        redactHeader("Authorization")
        redactHeader("Api-Key")
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
