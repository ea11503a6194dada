/*
 * Declares the single injection entry point for a VerifySecurityPinActivity.
 */
package io.obdavia;

import io.obdavia.securitypin.verify.VerifySecurityPinActivity;

public interface VerifyPinActivityInjector {
  void injectVerifyPinActivity(VerifySecurityPinActivity activity);
}
