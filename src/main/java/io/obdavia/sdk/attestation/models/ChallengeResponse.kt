package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Response containing the generated challenge.
 *
 * @param id The ID of the challenge
 * @param challenge The challenge
 */
public data class ChallengeResponse(
    @JsonName(name = "id") public val id: String? = null,
    @JsonName(name = "challenge") public val challenge: String? = null
)
