package io.obdavia.sdk.server.models

import io.obdavia.JsonName

/**
 * Body sent to register smart locks; authToken goes with a list of Nuki records in the "data"
 * field.
 */
data class AddSmartlockRequest(
    @JsonName(name = "authToken") val authToken: String,
    @JsonName(name = "data") val data: List<Nuki>
)
