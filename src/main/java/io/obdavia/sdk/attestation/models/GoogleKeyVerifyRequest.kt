package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Request for local key verification
 *
 * @param localCert Local certificate
 * @param csr Certificate Signing Request
 */
public data class GoogleKeyVerifyRequest(
    @Json(name = "localCert") public val localCert: String,
    @Json(name = "csr") public val csr: String
)
