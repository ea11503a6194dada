/*
 * Events the consent screen sends out; OpenURL carries the link to open.
 */
package io.obdavia.security_privacy_consent.viewmodel

sealed class SecurityPrivacyEvent {
  data class OpenURL(val urlSting: String) : SecurityPrivacyEvent()
}
