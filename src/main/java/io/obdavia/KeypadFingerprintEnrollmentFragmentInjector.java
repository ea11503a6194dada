/*
 * Declares dependency injection into the keypad fingerprint enrollment fragment.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFragment;

public interface KeypadFingerprintEnrollmentFragmentInjector {
  void inject(KeypadFingerprintEnrollmentFragment fragment);
}
