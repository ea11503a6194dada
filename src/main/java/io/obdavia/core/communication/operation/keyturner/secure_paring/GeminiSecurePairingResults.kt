/*
 * Adds two pairing flags, encryption and confirmation, to PairingResult; both start false.
 */
package io.obdavia.core.communication.operation.keyturner.secure_paring

import io.obdavia.core.communication.result.keyturner.PairingResult

class GeminiSecurePairingResults : PairingResult() {
    var isEncrypted = false
    var isConfirmed = false
}
