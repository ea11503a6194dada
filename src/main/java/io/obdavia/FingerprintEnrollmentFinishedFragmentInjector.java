/*
 * Injection contract that supplies dependencies to the keypad fingerprint-enrollment-finished
 * fragment.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFinishedFragment;

public interface FingerprintEnrollmentFinishedFragmentInjector {
    void inject(KeypadFingerprintEnrollmentFinishedFragment keypadFingerprintEnrollmentFinishedFragment);
}
