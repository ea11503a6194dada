package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Certificate verification request
 *
 * @param certificate Certificate to be checked
 */
public data class CertVerifyRequest(
    @JsonName(name = "certificate") public val certificate: String
)
