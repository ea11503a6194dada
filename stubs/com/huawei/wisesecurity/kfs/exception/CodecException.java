// Stand-in for Huawei's wisesecurity kit (com.huawei.wisesecurity.kfs.exception.CodecException; not served).
package com.huawei.wisesecurity.kfs.exception;

public class CodecException extends Exception {

    public CodecException(String message) {
        super(message);
    }
}
