/*
 * Wraps construction of an Android BiometricPrompt.Builder for the given context, returning a new,
 * unconfigured builder on each call.
 */
package io.obdavia;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

public final class BiometricPromptFactory {
   public static BiometricPrompt.Builder createBuilder(Context context) {
      return new BiometricPrompt.Builder(context);
   }
}
