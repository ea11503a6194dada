package io.obdavia.sdk.ihd.models

import io.obdavia.JsonName

/**
 * All three fields are non-null, so a payload missing any of them cannot be deserialized.
 */
data class CreateCustomerRequest(

    @JsonName(name = "cid")
    val `cid`: kotlin.Int,

    @JsonName(name = "integratorId")
    val integratorId: kotlin.String,

    @JsonName(name = "devices")
    val devices: kotlin.collections.List<CreateCustomerRequestDevices>

)
