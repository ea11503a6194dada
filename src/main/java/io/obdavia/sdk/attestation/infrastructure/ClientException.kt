/*
 * Unchecked exception holding an optional message, a status code that is -1 when not given, and an
 * optional Marker response.
 */
package io.obdavia.sdk.attestation.infrastructure

import io.obdavia.Marker

public open class ClientException(
    message: String? = null,
    val statusCode: Int = -1,
    val response: Marker? = null
) : RuntimeException(message) {
    /**
     * The empty companion object lets extension functions be attached to
     * ClientException.Companion.
     */
    companion object
}
