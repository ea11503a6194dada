/*
 * Request body that carries two authorization codes, both required and non-null.
 */
package io.obdavia.alexa.connection.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivateLinkingRequest(
  val alexaAuthorizationCode: String,
  val nukiAuthorizationCode: String,
)
