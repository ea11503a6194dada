package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Error response of the eligibility check.
 *
 * @property errorDetails Additional error details.
 * @property message The error message.
 */
data class CheckUpgradeProgramEligibilityForDevices400Response(

    @param:Json(name = "errorDetails")
    val errorDetails: kotlin.Any? = null,

    @param:Json(name = "message")
    val message: Message? = null,

) {
    /**
     * Possible error messages for eligibility check failures.
     */
    @JsonClass(generateAdapter = false)
    enum class Message(val value: String) {
        /**
         * Keep this spelling exactly as written. The text is matched character for character, so
         * any edit stops it from matching the payload.
         */
        @Json(name = "Unknown error ocurred") Unknown_error_ocurred("Unknown error ocurred"),
    }
}
