/*
 * Wraps a Signature in a BiometricPrompt CryptoObject so that a biometric prompt can authorize its
 * use.
 */
package io.obdavia;

import android.hardware.biometrics.BiometricPrompt;

import java.security.Signature;

public final class BiometricCryptoFactory {
  public static BiometricPrompt.CryptoObject createCryptoObject(Signature signature) {
    return new BiometricPrompt.CryptoObject(signature);
  }
}
