package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

/**
 * Response model for bad requests during program enrollment.
 *
 * @property status Status code of the response.
 * @property message Error message indicating why the request failed.
 */
data class CreateUpgradeProgramEntry400Response(

    @param:Json(name = "status")
    val status: BigDecimal? = null,

    @param:Json(name = "message")
    val message: Message? = null,

) {
    /**
     * Possible error messages during enrollment.
     */
    @JsonClass(generateAdapter = false)
    enum class Message(val value: String) {
        /**
         * These constants match by name string and not by position, so reordering them is
         * harmless. Their order already differs from Reason's.
         */
        @Json(name = "Invalid device") Invalid_device("Invalid device"),
        /**
         * This message has no counterpart in the eligibility Reason enum, so the two enums cannot
         * be mapped one to one.
         */
        @Json(name = "Invalid upgrade program name") Invalid_upgrade_program_name("Invalid upgrade program name"),
        @Json(name = "Device has reached max upgrade count") Device_has_reached_max_upgrade_count("Device has reached max upgrade count"),
        @Json(name = "Device is not of eligible type") Device_is_not_of_eligible_type("Device is not of eligible type"),
    }
}
