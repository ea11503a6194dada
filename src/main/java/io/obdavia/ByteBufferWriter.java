package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Delegates calls to the {@code readStatus(ByteBuffer)} method.
 */
public class ByteBufferWriter extends StatusResponse2 {

    /**
     * Creates new {@link ByteBufferWriter} instance bound to given session.
     *
     * @param aSession The current session
     */
    public ByteBufferWriter(final Session aSession) {
        // Binds to the session handled by StatusResponse2.
        super(aSession);
    }

    @Override
    public void readPayload(final ByteBuffer aBuffer) {
        // Writing does not serialise anything; it hands the buffer to readStatus, so the buffer is
        // consumed as input.
        readStatus(aBuffer);
    }

}
