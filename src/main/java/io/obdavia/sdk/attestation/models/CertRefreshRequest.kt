package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Certificate refresh request
 *
 * @param currentCertificate Certificate to be refreshed
 * @param csr Certificate Signing Request
 */
public data class CertRefreshRequest(
    @JsonName(name = "currentCertificate") public val currentCertificate: String,
    @JsonName(name = "csr") public val csr: String
)
