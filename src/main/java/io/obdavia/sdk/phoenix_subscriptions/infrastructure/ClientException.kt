package io.obdavia.sdk.phoenix_subscriptions.infrastructure

import io.obdavia.Response

/**
 * Exception for client errors during an API call to a server.
 *
 * @property statusCode the HTTP status code.
 * @param message the message for this exception.
 * @param statusCode the HTTP status code.
 * @param response the HTTP response.
 */
open class ClientException(message: kotlin.String? = null, val statusCode: kotlin.Int = -1, response: Response? = null) : RuntimeException(message) {
    /**
     * The -1 default marks that no HTTP status code was given; the response is not stored.
     */
    companion object
}
