package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Asks a fob for its Z authorization id; the fob answers with an {@link AuthorizationIdCommand} of
 * the same command id (0x1A). The request carries no payload.
 */
public class FobZAuthorizationPayload extends BaseCommand {

    @Override
    public short getCommandId() {
        return 0x1A;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // No payload.
    }
}
