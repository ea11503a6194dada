/*
 * Passes a message and count to ChunkedPacketizer2 with the value 68 fixed.
 */
package io.obdavia;

public class FixedTypeMessage extends ChunkedPacketizer2 {
    public FixedTypeMessage(byte[] message, short count) {
        super(message, 68, count);
    }
}
