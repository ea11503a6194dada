package io.obdavia;

import java.nio.ByteBuffer;

/**
 * How many Matter pairings (fabrics) the smart lock holds (MATTER_PAIRINGS_COUNT, 0x114), one byte.
 */
public class MatterPairingsCountResponse extends BleResponse {

    public byte pairingsCount;

    public MatterPairingsCountResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x114;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        pairingsCount = payload.get();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", pairingsCount=" + pairingsCount + "}";
    }
}
