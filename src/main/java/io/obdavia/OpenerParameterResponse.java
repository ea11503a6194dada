package io.obdavia;

import java.nio.ByteBuffer;

/**
 * An opener's answer to a parameter access (PARAMETER_ACCESS, 0x74): the index of the
 * configuration node (2 bytes) and the value it holds now (4 bytes), which a write compares with
 * the value it sent.
 */
public class OpenerParameterResponse extends BleResponse {

    public short index;
    public int value;

    public OpenerParameterResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x74;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        index = payload.getShort();
        value = payload.getInt();
    }

    public short getIndex() {
        return index;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", index=" + index + ", value=" + value + "}";
    }
}
