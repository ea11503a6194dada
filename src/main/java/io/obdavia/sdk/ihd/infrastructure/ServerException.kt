package io.obdavia.sdk.ihd.infrastructure

import io.obdavia.Marker

/**
 * RuntimeException for server errors, carrying the status code and the response.
 */
open class ServerException (
    message: String? = null,
    val statusCode: Int = -1,
    val response: Marker? = null
) : RuntimeException(message) {

    /**
     * An empty companion object lets extension functions be attached to the type; statusCode
     * defaults to -1 when unknown.
     */
    companion object
}
