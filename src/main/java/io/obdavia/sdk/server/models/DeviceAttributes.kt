/*
 * Optional device attributes for Moshi; each nullable field defaults to null.
 */
package io.obdavia.sdk.server.models

import com.squareup.moshi.Json

data class DeviceAttributes(
    @Json(name = "nukiId") val nukiId: Int? = null,
    @Json(name = "region") val region: Int? = null,
    @Json(name = "mountingVariant") val mountingVariant: Int? = null
)
