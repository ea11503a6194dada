/*
 * Returns the fully qualified name of a keypad fingerprint-enrollment-finished view model class as
 * a fixed string.
 */
package io.obdavia;

public final class FingerprintEnrollmentFinishedViewModelName {

  public static String getViewModelClassName() {
    return "io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel";
  }
}
