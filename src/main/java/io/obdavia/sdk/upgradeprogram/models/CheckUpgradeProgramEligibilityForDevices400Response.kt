package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.DC1
import io.obdavia.JC1

/**
 * Error response of the eligibility check.
 *
 * @property errorDetails Additional error details.
 * @property message The error message.
 */
data class CheckUpgradeProgramEligibilityForDevices400Response(

    @param:DC1(name = "errorDetails")
    val errorDetails: kotlin.Any? = null,

    @param:DC1(name = "message")
    val message: Message? = null,

) {
    /**
     * Possible error messages for eligibility check failures.
     */
    @JC1(generateAdapter = false)
    enum class Message(val value: String) {
        /**
         * Keep this spelling exactly as written. The text is matched character for character, so
         * any edit stops it from matching the payload.
         */
        @DC1(name = "Unknown error ocurred") Unknown_error_ocurred("Unknown error ocurred"),
    }
}
