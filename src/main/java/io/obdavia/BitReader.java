/*
 * Reads bit fields of up to 63 bits from a byte stream in little- or big-endian order. fillBuffer
 * pulls whole bytes into a 64-bit buffer. readBits then serves the request through takeBits, or
 * through readBitsAcrossBytes when filling stopped short of the requested width. alignToByte and
 * reset act on whatever bits earlier reads left buffered.
 */
package io.obdavia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class BitReader implements Closeable {

    public static final long[] MASKS;

    static {
        // MASKS[n] has the n lowest bits set, built as (previous << 1) + 1, so MASKS[0] is 0 and
        // MASKS[3] is 7.
        final long[] m = new long[64];
        for (int i = 1; i <= 63; i++) {
            m[i] = (m[i - 1] << 1) + 1;
        }
        MASKS = m;
    }

    public final CountingInputStream input;
    public final ByteOrder byteOrder;
    /**
     * Only the low bitCount bits of bitBuffer are valid. The next bit to read is bit 0 in
     * little-endian mode and bit bitCount - 1 in big-endian mode.
     */
    public long bitBuffer;
    public int bitCount;

    public BitReader(final InputStream input, final ByteOrder byteOrder) {
        this.input = new CountingInputStream(input);
        this.byteOrder = byteOrder;
    }

    public void alignToByte() {
        // Discards the rest of the current byte: after 3 bits are read from a fresh byte, the 5
        // remaining bits are dropped.
        final long alignBits = bitCount % 8;
        if (alignBits > 0) {
            takeBits((int) alignBits);
        }
    }

    public long getBitsRemaining() throws IOException {
        return bitCount + ((long) input.available() * 8);
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    public int getBitCount() {
        return bitCount;
    }

    public void reset() {
        bitBuffer = 0;
        bitCount = 0;
    }

    /**
     * Tries to fill the buffer with enough bits to have at least
     * `count` bits.
     *
     * @param count number of bits required
     * @return `true` if the end of the stream was reached while
     * filling, `false` otherwise
     */
    public final boolean fillBuffer(final int count) throws IOException {

        // fill up
        while (bitCount < count && bitCount < 57) {
            // Filling stops at 57 buffered bits because one more byte after 56 fills all 64 bits.
            // Wider requests are finished by readBitsAcrossBytes.
            final long b = input.read();
            if (b < 0) {
                return true;
            }
            // Little-endian places each new byte above the held bits; big-endian shifts the held
            // bits up and appends the byte at the bottom.
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= (b << bitCount);
            } else {
                bitBuffer = (bitBuffer << 8) | b;
            }
            bitCount += 8;
        }

        return false;
    }

    public long getPosition() {
        return input.getBytesRead();
    }

    public final long readBitsAcrossBytes(final int count) throws IOException {
        final long result;
        final int highBitCount = bitCount;
        // Little-endian example: with 60 bits held and count 63, the next byte's low 3 bits become
        // result bits 60 to 62, and its upper 5 bits become the new buffer.
        final int lowBitCount = count - bitCount;
        final int nextHighBitCount = 8 - lowBitCount;

        final long nextByte = input.read();
        if (nextByte < 0) {
            return nextByte;
        }
        final long nextLowBitBuffer;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            final long low = (nextByte & MASKS[lowBitCount]) << highBitCount;
            result = (bitBuffer | low) & MASKS[count];
            nextLowBitBuffer = ((nextByte >>> lowBitCount) & MASKS[nextHighBitCount]);
        } else {
            bitBuffer <<= lowBitCount;
            bitBuffer |= (nextByte >>> nextHighBitCount) & MASKS[lowBitCount];
            result = bitBuffer & MASKS[count];
            nextLowBitBuffer = (nextByte & MASKS[nextHighBitCount]);
        }

        bitBuffer = nextLowBitBuffer;
        bitCount = nextHighBitCount;
        return result;
    }

    public long readBits(final int count) throws IOException {
        if ((count < 0) || (count > 63)) {
            throw new IOException("count must not be negative or greater than 63");
        }

        // -1 signals the end of the stream
        if (fillBuffer(count)) {
            return -1L;
        }
        if (bitCount < count) {
            return readBitsAcrossBytes(count);
        } else {
            return takeBits(count);
        }
    }

    /**
     * In big-endian mode, taken bits are not cleared. They sit above bitCount and are cut off by
     * the MASKS mask on later takes.
     */
    public final long takeBits(final int count) {
        final long result;

        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            //take the lowest bits
            result = bitBuffer & MASKS[count];
            //dispose used bits
            bitBuffer = bitBuffer >>> (long) count;
        } else {
            //take the highest buffered bits
            result = bitBuffer >> (bitCount - count) & MASKS[count];
        }
        bitCount -= count;

        return result;
    }
}
