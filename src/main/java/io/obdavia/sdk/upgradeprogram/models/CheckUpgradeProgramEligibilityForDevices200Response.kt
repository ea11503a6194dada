package io.obdavia.sdk.upgradeprogram.models

import io.obdavia.DC1

/**
 * Response model for a successful eligibility check.
 *
 * @property data List of eligibility results for each checked device.
 */
data class CheckUpgradeProgramEligibilityForDevices200Response(

    @param:DC1(name = "data")
    val data: List<CheckUpgradeProgramEligibilityForDevices200ResponseData>? = null,
)
