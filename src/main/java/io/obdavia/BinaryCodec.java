/*
 * Interface for objects that encode to a byte array and rebuild themselves from one.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface BinaryCodec {
    public byte[] to() throws CryptoException;

    public BinaryCodec from(byte[] data) throws CryptoException;
}
