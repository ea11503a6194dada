package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Fluent signer: set the input with one of the from methods, then call sign.
 */
public interface Signer {

    /**
     * Set input data.
     *
     * @param input data to sign
     * @return Signer
     */
    Signer from(byte[] input) throws CryptoException;

    /**
     * Set input data.
     *
     * @param plainText string to sign
     * @return Signer
     */
    Signer from(String plainText) throws CryptoException;


    /**
     * Sign the input data.
     *
     * @return signature
     */
    byte[] sign() throws CryptoException;

}
