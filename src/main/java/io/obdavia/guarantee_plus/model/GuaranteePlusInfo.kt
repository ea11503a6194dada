/*
 * Wraps the parsed warranty and defines the status strings that Warranty checks.
 */
package io.obdavia.guarantee_plus.model

import com.squareup.moshi.Json

data class GuaranteePlusInfo(
    @field:Json(name = "warranty") val warranty: Warranty,
) {
    companion object {
        const val STATUS_INACTIVE = "inactive"
        const val STATUS_ACTIVE = "active"
    }
}
