package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

/**
 * Response containing a certificate
 *
 * @param certificate The certificate
 */
public data class CertificateResponse(
    @Json(name = "certificate") public val certificate: String? = null
)
