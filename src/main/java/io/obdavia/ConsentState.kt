/*
 * Consent choices, both off by default; isFullyAccepted needs both true.
 */
package io.obdavia

data class ConsentState(
    val marketingEmails: Boolean = false,
    val acceptTerms: Boolean = false
) { val isFullyAccepted get() = marketingEmails && acceptTerms }
