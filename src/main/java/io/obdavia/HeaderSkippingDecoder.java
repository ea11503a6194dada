/*
 * Status decoder that advances past three leading payload bytes and reads the status from what
 * follows.
 */
package io.obdavia;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HeaderSkippingDecoder extends StatusResponse2 {

    public HeaderSkippingDecoder(Session session) {
        super(session);
    }

    /**
     * position throws if fewer than three bytes remain, so the payload must hold at least the
     * header.
     */
    @Override
    public void readPayload(ByteBuffer byteBuffer) {
        // skip the 3-byte header before reading the status
        ((Buffer) byteBuffer).position(byteBuffer.position() + 3);
        readStatus(byteBuffer);
    }
}
