/*
 * Bundles a cipher algorithm, key and parameter spec, and turns them into cipher objects.
 * CipherBuilder starts from the preferred AES algorithm and takes a key; setIv derives the spec
 * from the algorithm current at that call, and build rejects a missing key or spec. buildCipher
 * and buildKeyedCipher each configure a fresh CipherSetup with the algorithm and wrap it with the
 * key and spec.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherHolder {
    public final CipherAlgorithm algorithm;
    public final Key key;
    public final AlgorithmParameterSpec parameterSpec;

    public CipherHolder(CipherAlgorithm algorithm, Key key, AlgorithmParameterSpec parameterSpec) {
        this.algorithm = algorithm;
        this.key = key;
        this.parameterSpec = parameterSpec;
    }

    public static class CipherBuilder {

        public CipherAlgorithm algorithm = CipherAlgorithm.getPreferredAlg("AES");
        public Key key;
        public AlgorithmParameterSpec parameterSpec;

        /**
         * Call this before setIv, because setIv picks the spec type from the current algorithm;
         * changing the algorithm afterwards keeps the old spec.
         */
        public CipherBuilder setAlgorithm(CipherAlgorithm algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        public CipherBuilder setKey(Key key) {
            this.key = key;
            return this;
        }

        /**
         * Throws for any ordinal other than 1 or 2, and in that case keeps any spec set earlier.
         */
        public CipherBuilder setIv(byte[] iv) throws CryptoException {

            AlgorithmParameterSpec parameterSpec;
            // ordinal 1 takes a plain IV, ordinal 2 a GCM spec with a 128-bit tag
            switch (algorithm.ordinal()) {
                case 1:
                    parameterSpec = new IvParameterSpec(ByteArrayUtils.copy(iv));
                    break;
                case 2:
                    parameterSpec = new GCMParameterSpec(128, ByteArrayUtils.copy(iv));
                    break;
                default:
                    throw new CryptoException("unsupported cipher alg");
            }
            this.parameterSpec = parameterSpec;
            return this;
        }

        public CipherHolder build() throws CryptoException {
            // Only the key and spec are checked; the algorithm is passed on as it stands.
            if (key == null || parameterSpec == null) {
                throw new CryptoException("key | parameterSpec cannot be null");
            }
            return new CipherHolder(algorithm, key, parameterSpec);
        }

    }

    /**
     * Each call builds a new CipherSetup and operation; repeated calls share only the key and spec
     * objects.
     */
    public CipherOperation buildCipher() throws CryptoException {
        CipherSetup cipherSetup = new CipherSetup();
        cipherSetup.setAlgorithm(algorithm);
        return new DefaultCipherOperation(key, cipherSetup, parameterSpec);
    }

    public KeyedCipher buildKeyedCipher() throws CryptoException {
        CipherSetup cipherSetup = new CipherSetup();
        cipherSetup.setAlgorithm(algorithm);
        return new DefaultKeyedCipher(key, cipherSetup, parameterSpec);
    }
}
