package io.obdavia.sdk.attestation.models

import io.obdavia.JsonName

/**
 * Request to verify Apple attestation data
 *
 * @param keyId Identifier of the attested key
 * @param attestationObject Attestation object
 * @param challengeId Identifier of an attestation challenge
 * @param csr Certificate Signing Request
 * @param teamIdentifier Apple Developer Team identifier
 * @param cfBundleIdentifier Application bundle identifier
 * @param developmentEnv Use development environment
 * @param skipVerification Skip attestation verification
 */
public data class AppleVerifyRequest(
    @JsonName(name = "keyId") public val keyId: String,
    @JsonName(name = "attestationObject") public val attestationObject: String,
    @JsonName(name = "challengeId") public val challengeId: String,
    @JsonName(name = "csr") public val csr: String,
    @JsonName(name = "teamIdentifier") public val teamIdentifier: String?,
    @JsonName(name = "cfBundleIdentifier") public val cfBundleIdentifier: String?,
    @JsonName(name = "developmentEnv") public val developmentEnv: Boolean?,
    @JsonName(name = "skipVerification") public val skipVerification: Boolean?
)
