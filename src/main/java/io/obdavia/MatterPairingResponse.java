package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One Matter pairing the smart lock holds (MATTER_PAIRING, 0x113): whether it succeeded, its
 * number, when it was made and its 32-byte key.
 */
public class MatterPairingResponse extends BleResponse {

    public boolean success;
    public int pairingCount;
    public DateTimeValue pairingTime;
    public byte[] pairingKey;

    public MatterPairingResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x113;
    }

    /** success (1 byte), number (1 byte), time (7 bytes), key (32 bytes). */
    @Override
    public void readPayload(ByteBuffer payload) {
        success = payload.get() == 1;
        pairingCount = payload.get() & 0xFF;
        pairingTime = BleResponse.readDateTime(payload);
        pairingKey = new byte[32];
        payload.get(pairingKey);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", success=" + success + ", pairingCount=" + pairingCount + "}";
    }
}
