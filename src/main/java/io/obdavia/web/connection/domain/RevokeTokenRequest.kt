/*
 * Request body carrying one required token string.
 */
package io.obdavia.web.connection.domain

import io.obdavia.JsonClass

@JsonClass(generateAdapter = true)
class RevokeTokenRequest(
    val token: String
)
