/*
 * Holds two byte array references; the constructor stores the arrays as given, without copying, so
 * callers can still change their contents.
 */
package io.obdavia;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;


    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
