package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json

/**
 * Response model for a successful eligibility check.
 *
 * @property data List of eligibility results for each checked device.
 */
data class CheckUpgradeProgramEligibilityForDevices200Response(

    @param:Json(name = "data")
    val data: List<CheckUpgradeProgramEligibilityForDevices200ResponseData>? = null,
)
