/*
 * Reports whether biometric authentication can be used. On API 29 and later it asks the platform
 * BiometricManager; on earlier versions it asks the androidx FingerprintManagerCompat. The
 * constructor sets exactly one of the two fields and leaves the other null. getAuthenticatorStatus
 * branches on the same SDK check, so it only uses the field that was set. Both paths return
 * BiometricManager status codes.
 */
package io.obdavia;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class BiometricStatusChecker {
    public final BiometricManager biometricManager;
    public final FingerprintManagerCompat fingerprintManager;

    public BiometricStatusChecker(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            biometricManager = Api29Helper.getBiometricManager(context);
            fingerprintManager = null;
        } else {
            biometricManager = null;
            fingerprintManager = FingerprintManagerCompat.from(context);
        }
    }

    public static BiometricStatusChecker create(Context context){
        return new BiometricStatusChecker(context);
    }

    public int getAuthenticatorStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Api29Helper.canAuthenticate(biometricManager);
        } else {
            // Hardware is checked before enrollment, so a device without a sensor reports
            // NO_HARDWARE rather than NONE_ENROLLED.
            if (!fingerprintManager.isHardwareDetected()) {
                return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
            }
            return BiometricManager.BIOMETRIC_SUCCESS;
        }
    }

    public static class Api29Helper {
        public static BiometricManager getBiometricManager(Context context) {
            return context.getSystemService(BiometricManager.class);
        }

        public static int canAuthenticate(BiometricManager biometricManager) {
            return biometricManager.canAuthenticate();
        }
    }
}
