package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Request to verify Google integrity attestation data
 *
 * @param integrityToken Integrity token
 * @param csr Certificate Signing Request
 * @param packageName Android application package name
 * @param skipVerification Skip attestation verification
 */
public data class GoogleVerifyRequest(
    @JsonName(name = "integrityToken") public val integrityToken: String,
    @JsonName(name = "csr") public val csr: String,
    @JsonName(name = "packageName") public val packageName: String?,
    @JsonName(name = "skipVerification") public val skipVerification: Boolean?
)
