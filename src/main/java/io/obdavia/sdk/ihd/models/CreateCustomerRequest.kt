/*
 * Moshi model pairing a cid and integratorId with a list of device records, each field mapped by
 * its @Json name.
 */
package io.obdavia.sdk.ihd.models

import com.squareup.moshi.Json

data class CreateCustomerRequest(

    @Json(name = "cid")
    val `cid`: kotlin.Int,

    @Json(name = "integratorId")
    val integratorId: kotlin.String,

    @Json(name = "devices")
    val devices: kotlin.collections.List<CreateCustomerRequestDevices>

)
