package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A bridge asking for its configuration (command 0x0B); the message carries no data.
 */
public class RequestConfigurationResponse extends BleResponse {

    public RequestConfigurationResponse(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 0x000B;
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
    }
}
