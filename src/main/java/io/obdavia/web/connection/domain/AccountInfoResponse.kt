/*
 * Account info reply with a status, a message, a required email and an optional descent.
 */
package io.obdavia.web.connection.domain

import io.obdavia.JsonClass

@JsonClass(generateAdapter = true)
data class AccountInfoResponse(
    val statusCode: Int = 0,
    val message: String = "",
    val email: String,
    val descent: Descent?
)
