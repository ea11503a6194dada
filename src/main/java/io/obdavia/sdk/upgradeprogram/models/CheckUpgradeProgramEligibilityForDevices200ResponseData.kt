package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Individual eligibility result for a specific device within the upgrade program context.
 *
 * @property deviceId The identifier of the device.
 * @property deviceType The type of the device.
 * @property hardwareType The hardware type of the device.
 * @property isEligible Whether the device is eligible for the program.
 * @property upgradeCount Number of upgrades recorded for the device.
 * @property reason Reason why the device is not eligible.
 */
data class CheckUpgradeProgramEligibilityForDevices200ResponseData(

    @param:Json(name = "deviceId")
    val deviceId: kotlin.String? = null,

    @param:Json(name = "deviceType")
    val deviceType: kotlin.String? = null,

    @param:Json(name = "hardwareType")
    val hardwareType: HardwareType? = null,

    @param:Json(name = "isEligible")
    val isEligible: kotlin.Boolean? = null,

    @param:Json(name = "upgradeCount")
    val upgradeCount: kotlin.Int? = null,

    @param:Json(name = "reason")
    val reason: Reason? = null,

) {
    /**
     * Possible reasons for ineligibility.
     */
    @JsonClass(generateAdapter = false)
    enum class Reason(val value: String) {
        /**
         * Each constant matches by its DC1 name string, so that string must stay identical to the
         * server text, spaces included.
         */
        @Json(name = "Invalid device") Invalid_device("Invalid device"),
        /**
         * The value property repeats the DC1 name, so change both together or the two forms will
         * disagree.
         */
        @Json(name = "Device is not of eligible type") Device_is_not_of_eligible_type("Device is not of eligible type"),
        @Json(name = "Device has reached max upgrade count") Device_has_reached_max_upgrade_count("Device has reached max upgrade count"),
    }
}
