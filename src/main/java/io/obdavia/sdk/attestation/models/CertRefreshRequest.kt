package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Certificate refresh request
 *
 * @param currentCertificate Certificate to be refreshed
 * @param csr Certificate Signing Request
 */
public data class CertRefreshRequest(
    @Json(name = "currentCertificate") public val currentCertificate: String,
    @Json(name = "csr") public val csr: String
)
