package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Request to verify Huawei attestation data
 *
 * @param jwsString JWS string of the attestation response
 * @param challengeId Identifier of an attestation challenge
 * @param csr Certificate Signing Request
 * @param skipVerification Skip attestation verification
 */
public data class HuaweiVerifyRequest(
    @Json(name = "jwsString") public val jwsString: String,
    @Json(name = "challengeId") public val challengeId: String,
    @Json(name = "csr") public val csr: String,
    @Json(name = "skipVerification") public val skipVerification: Boolean? = false
)
