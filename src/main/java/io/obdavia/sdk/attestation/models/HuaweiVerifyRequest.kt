package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Request to verify Huawei attestation data
 *
 * @param jwsString JWS string of the attestation response
 * @param challengeId Identifier of an attestation challenge
 * @param csr Certificate Signing Request
 * @param skipVerification Skip attestation verification
 */
public data class HuaweiVerifyRequest(
    @JsonName(name = "jwsString") public val jwsString: String,
    @JsonName(name = "challengeId") public val challengeId: String,
    @JsonName(name = "csr") public val csr: String,
    @JsonName(name = "skipVerification") public val skipVerification: Boolean? = false
)
