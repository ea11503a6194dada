package io.obdavia.sdk.upgradeprogram.infrastructure

import io.obdavia.Marker

/**
 * Exception thrown when a server error occurs during an API request.
 *
 * @property statusCode The HTTP status code returned by the server, or -1 if not set.
 * @property response The response that caused the error.
 */
class ServerException(
        message: kotlin.String? = null,
    val statusCode: Int = -1,
    val response: Marker? = null,
) : RuntimeException(message) {
    /**
     * The empty companion object gives callers a place to declare extension functions, such as
     * factories, called as ServerException.name().
     */
    companion object
}
