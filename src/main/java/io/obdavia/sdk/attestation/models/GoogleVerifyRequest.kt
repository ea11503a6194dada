package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Request to verify Google integrity attestation data
 *
 * @param integrityToken Integrity token
 * @param csr Certificate Signing Request
 * @param packageName Android application package name
 * @param skipVerification Skip attestation verification
 */
public data class GoogleVerifyRequest(
    @Json(name = "integrityToken") public val integrityToken: String,
    @Json(name = "csr") public val csr: String,
    @Json(name = "packageName") public val packageName: String?,
    @Json(name = "skipVerification") public val skipVerification: Boolean?
)
