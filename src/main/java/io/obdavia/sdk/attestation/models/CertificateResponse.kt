package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Response containing a certificate
 *
 * @param certificate The certificate
 */
public data class CertificateResponse(
    @JsonName(name = "certificate") public val certificate: String? = null
)
