/*
 * Keeps a verification key's raw bytes, prints them as hex through toString, and declares the
 * exception for forged or corrupted signatures.
 */
package org.abstractj.kalium.keys;

import io.obdavia.Codecs;

public class VerifyKey {
    private byte[] keyBytes;

    @Override
    public String toString() {
        return Codecs.Hex.encode(this.keyBytes);
    }

    public class SignatureException extends Exception {
        @Override
        public String getMessage() {
            return "Signature was forged or corrupted. " + super.getMessage();
        }
    }
}
