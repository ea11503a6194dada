package io.obdavia;

import java.nio.ByteBuffer;

/**
 * How many nodes the opener's configuration tree has (READ_CONFIG_STRUCTURE_COUNT, 0x71), two
 * bytes unsigned; as many ReadConfigStructureResponse messages follow.
 */
public class ReadConfigStructureCountResponse extends BleResponse {

    public int nodeCount;

    public ReadConfigStructureCountResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x71;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        nodeCount = payload.getChar();
    }

    public int getNodeCount() {
        return nodeCount;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", nodeCount=" + nodeCount + "}";
    }
}
