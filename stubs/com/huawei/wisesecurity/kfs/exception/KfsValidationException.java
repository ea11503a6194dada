// Stand-in for Huawei's wisesecurity kit (com.huawei.wisesecurity.kfs.exception.KfsValidationException; not served).
package com.huawei.wisesecurity.kfs.exception;

public class KfsValidationException extends Exception {

    public KfsValidationException(String message) {
        super(message);
    }
}
