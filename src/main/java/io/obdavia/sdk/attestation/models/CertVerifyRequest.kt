package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Certificate verification request
 *
 * @param certificate Certificate to be checked
 */
public data class CertVerifyRequest(
    @Json(name = "certificate") public val certificate: String
)
