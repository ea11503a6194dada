package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A keypad's firmware status (command 0x30, asked for by request data): the running and the partly transferred
 * version (three 16-bit words each), the transfer part the keypad has received up to, the MTU it takes, its product
 * variant and whether it expects the firmware's size with the transfer.
 */
public class FirmwareStatusResponse extends BleResponse {

    public final short[] currentVersion = new short[3];
    public final short[] partialVersion = new short[3];
    public short receivedOffset;
    public short mtuSize;
    public byte productVariantDifferentiator;
    public boolean expectingSize;

    public FirmwareStatusResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x30;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        readShorts(payload, currentVersion);
        readShorts(payload, partialVersion);
        receivedOffset = payload.getShort();
        mtuSize = payload.getShort();
        productVariantDifferentiator = payload.get();
        expectingSize = payload.get() != 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", currentVersion="
                + java.util.Arrays.toString(currentVersion) + ", receivedOffset=" + receivedOffset + ", variant=" + productVariantDifferentiator + "}";
    }
}
