/*
 * Writes ints and shorts to the wrapped stream one byte at a time, in a byte order that can change
 * between calls through setByteOrder. Single bytes and byte arrays pass through unchanged. Each
 * multi-byte writer reads the mutable byteOrder field when it runs, so a switch takes effect from
 * the next write onward.
 */
package io.obdavia;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * Basically follows what DataOutputStream does, but supports {@link ByteOrder} switch.
 */
public class ByteOrderDataOutputStream extends FilterOutputStream {
    
    public final OutputStream stream;
    
    public ByteOrder byteOrder;
    
    public ByteOrderDataOutputStream(OutputStream outputStream, ByteOrder byteOrder) {
        super(outputStream);
        this.stream = outputStream;
        
        this.byteOrder = byteOrder;
    }
    
    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }
    
    public void writeByte(int b) throws IOException {
        stream.write(b);
    }
    
    /**
     * For 0x01020304, little endian writes 04 03 02 01 and big endian writes 01 02 03 04. The &
     * 0xFF keeps only the byte that was shifted down.
     */
    public void writeInt(int i) throws IOException {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            stream.write((i) & 0xFF);
            stream.write((i >>> 8) & 0xFF);
            stream.write((i >>> 16) & 0xFF);
            stream.write((i >>> 24) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            stream.write((i >>> 24) & 0xFF);
            stream.write((i >>> 16) & 0xFF);
            stream.write((i >>> 8) & 0xFF);
            stream.write((i) & 0xFF);
        }
    }
    
    /**
     * Two-byte form of the same split: 0x1234 goes out as 34 12 in little endian and as 12 34 in
     * big endian.
     */
    public void writeShort(short value) throws IOException {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            stream.write((value) & 0xFF);
            stream.write((value >>> 8) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            stream.write((value >>> 8) & 0xFF);
            stream.write((value) & 0xFF);
        }
    }
    
    public void writeLong(long value) throws IOException {
        writeInt((int) value);
    }
    
    /**
     * The cast keeps only the low 16 bits, so 0x12345 is written as 0x2345.
     */
    public void writeIntAsShort(int value) throws IOException {
        writeShort((short) value);
    }
    
    @Override
    public void write(byte[] b) throws IOException {
        stream.write(b);
    }
    
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
    }
}
