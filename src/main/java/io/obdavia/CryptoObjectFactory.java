/*
 * Wraps a javax.crypto Mac in a platform BiometricPrompt.CryptoObject for biometric prompts.
 */
package io.obdavia;

import android.hardware.biometrics.BiometricPrompt;

import javax.crypto.Mac;

public final class CryptoObjectFactory
{
	public static BiometricPrompt.CryptoObject createCryptoObject(Mac mac) {
		return new BiometricPrompt.CryptoObject(mac);
	}
}
