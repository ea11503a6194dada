package io.obdavia.sdk.server.models

import io.obdavia.JsonName

/**
 * Responses defaults to null when the field is absent, so callers must handle null, not only an
 * empty list.
 */
data class AddSmartlockResponse(@JsonName(name = "responses") val responses: List<NukiResponse>? = null)
