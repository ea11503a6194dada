/*
 * Status reply with three required string fields and a required boolean, alexaHomeConnected.
 */
package io.obdavia.alexa.connection.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlexaLinkStatusResponse(
  val alexaAppUrl: String,
  val lwaFallbackUrl: String,
  val nukiAuthUrl: String,
  val alexaHomeConnected: Boolean,
)
