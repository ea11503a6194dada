/*
 * Moshi request body pairing an auth token with Nuki records.
 */
package io.obdavia.sdk.server.models

import com.squareup.moshi.Json

data class AddSmartlockRequest(
    @Json(name = "authToken") val authToken: String,
    @Json(name = "data") val data: List<Nuki>
)
