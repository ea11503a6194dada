package io.obdavia.sdk.attestation.models

import com.squareup.moshi.Json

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
    @Json(name = "keyId") public val keyId: String,
    @Json(name = "attestationObject") public val attestationObject: String,
    @Json(name = "challengeId") public val challengeId: String,
    @Json(name = "csr") public val csr: String,
    @Json(name = "teamIdentifier") public val teamIdentifier: String?,
    @Json(name = "cfBundleIdentifier") public val cfBundleIdentifier: String?,
    @Json(name = "developmentEnv") public val developmentEnv: Boolean?,
    @Json(name = "skipVerification") public val skipVerification: Boolean?
)
