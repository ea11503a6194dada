/*
 * Declares dependency injection into the keypad code fingerprint info fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.KeypadCodeFingerprintInfoFragment;

public interface KeypadCodeFingerprintInfoFragmentInjector {
  void inject(KeypadCodeFingerprintInfoFragment fragment);
}
