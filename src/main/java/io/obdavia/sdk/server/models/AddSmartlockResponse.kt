/*
 * Moshi result holding per-device NukiResponse entries; the list defaults to null.
 */
package io.obdavia.sdk.server.models

import com.squareup.moshi.Json

data class AddSmartlockResponse(@Json(name = "responses") val responses: List<NukiResponse>? = null)
