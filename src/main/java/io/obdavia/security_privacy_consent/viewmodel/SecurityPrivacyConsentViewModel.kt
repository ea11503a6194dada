/*
 * Keeps the consent screen's two checkbox states and turns user actions into one-shot events. Link
 * taps go out as OpenURL events on openUrl. A confirmation made with security consent given is
 * saved to preferences and announced on consentConfirmed.
 */
package io.obdavia.security_privacy_consent.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.App
import io.obdavia.BaseViewModel
import io.obdavia.SecurityPrivacyState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SecurityPrivacyConsentViewModel : BaseViewModel() {

  private val logger: Logger = TaggedLogger.getLogger(SecurityPrivacyConsentViewModel::class.java, "ui")
  /**
   * Both consents start false, so onConsentConfirmed does nothing until setSecurityConsent(true)
   * has been called.
   */
  private val state = MutableStateFlow(
    SecurityPrivacyState(
      securityConsent = false,
      privacyConsent = false,
    )
  )
  val uiState = state.asStateFlow()

  /**
   * There is no replay or buffer, so an event emitted while nothing collects is dropped; the
   * screen must already be collecting to react.
   */
  private val consentConfirmedEvents = MutableSharedFlow<Unit>()
  val consentConfirmed = consentConfirmedEvents.asSharedFlow()

  private val openUrlEvents = MutableSharedFlow<SecurityPrivacyEvent>()
  val openUrl = openUrlEvents.asSharedFlow()


  fun openDataPrivacyLink() = openURL("https://smartlock.example/legal/data-privacy")

  fun openPrivacyLink() = openURL("https://smartlock.example/legal/privacy")

  fun openTermsLink() = openURL("https://smartlock.example/legal/gtc")

  fun setSecurityConsent(agreed: Boolean) {
    // update retries its copy if the state changes meanwhile, so the two setters never overwrite
    // each other's field.
    state.update { it.copy(securityConsent = agreed) }
  }

  fun setPrivacyConsent(agreed: Boolean) {
    state.update { it.copy(privacyConsent = agreed) }
  }

  fun onConsentConfirmed() {
    // Only securityConsent is read here; when it is false nothing is saved or emitted.
    if (state.value.securityConsent) {
      logger.warn("user consented to Security and Privacy")
      App.getPreferences().setSecurityPrivacyConsented(true)
      viewModelScope.launch {
        consentConfirmedEvents.emit(Unit)
      }
    }
  }

  fun openURL(url: String) {
    viewModelScope.launch {
      openUrlEvents.emit(SecurityPrivacyEvent.OpenURL(url))
    }
  }

}
