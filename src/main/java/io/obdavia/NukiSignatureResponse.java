package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A smart door's signature (NUKI_SIGNATURE, 0x102), which the server checks before it activates
 * remote access for the door: the bytes of the message as sent (DoorRequestNukiSignatureResult
 * carries them on).
 */
public class NukiSignatureResponse extends BleResponse {

    public byte[] nukiSignature;

    public NukiSignatureResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x102;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        nukiSignature = new byte[payload.remaining()];
        payload.get(nukiSignature);
    }

    public byte[] getNukiSignature() {
        return nukiSignature;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", length=" + nukiSignature.length + "}";
    }
}
