package io.obdavia

/**
 * The consent screen's state: whether the user agreed to the security terms and to the privacy
 * terms.
 */
data class SecurityPrivacyState(
    val securityConsent: Boolean,
    val privacyConsent: Boolean,
)
