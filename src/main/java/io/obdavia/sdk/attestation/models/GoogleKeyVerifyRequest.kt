package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Request for local key verification
 *
 * @param localCert Local certificate
 * @param csr Certificate Signing Request
 */
public data class GoogleKeyVerifyRequest(
    @JsonName(name = "localCert") public val localCert: String,
    @JsonName(name = "csr") public val csr: String
)
