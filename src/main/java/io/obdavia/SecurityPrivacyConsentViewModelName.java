/*
 * Returns the fully qualified class name of the security privacy consent view model.
 */
package io.obdavia;

public final class SecurityPrivacyConsentViewModelName {
   public static String getViewModelClassName() {
      return "io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel";
   }
}
