// Stand-in for Huawei's wisesecurity kit (com.huawei.wisesecurity.kfs.exception.CryptoException; not served).
package com.huawei.wisesecurity.kfs.exception;

public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
