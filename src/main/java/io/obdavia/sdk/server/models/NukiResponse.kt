/*
 * Per-device result pairing nukiId with errorCode, both nullable and defaulting to null.
 */
package io.obdavia.sdk.server.models

import com.squareup.moshi.Json

data class NukiResponse(
    @Json(name = "nukiId") val nukiId: Int? = null,
    @Json(name = "errorCode") val errorCode: Int? = null
)
