package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Response containing the generated challenge.
 *
 * @param id The ID of the challenge
 * @param challenge The challenge
 */
public data class ChallengeResponse(
    @Json(name = "id") public val id: String? = null,
    @Json(name = "challenge") public val challenge: String? = null
)
