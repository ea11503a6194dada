package io.obdavia

import android.content.Context

/**
 * Runs the app's integrity check against the attestation backend: Huawei's SysIntegrity on HMS devices
 * (which itself falls back to key attestation), key attestation elsewhere. Exactly one of the callbacks
 * runs: with the certificate the backend issued, or with nothing on failure.
 */
class IntegrityVerifier {
    fun verify(
        isHms: Boolean,
        context: Context,
        backendHost: String,
        onCertificateReceived: (String) -> Unit,
        onError: () -> Unit,
    ) {
        if (isHms) {
            HuaweiIntegrityChecker(backendHost, onCertificateReceived, onError).checkIntegrity(context)
        } else {
            FallbackIntegrityChecker(backendHost, onCertificateReceived, onError).checkIntegrity()
        }
    }
}
