package io.obdavia.sdk.server.models

import io.obdavia.JsonName

/**
 * Every attribute is nullable with a null default, so a partial or empty object still
 * deserializes.
 */
data class DeviceAttributes(
    @JsonName(name = "nukiId") val nukiId: Int? = null,
    @JsonName(name = "region") val region: Int? = null,
    @JsonName(name = "mountingVariant") val mountingVariant: Int? = null
)
