package io.obdavia;

import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;

import java.nio.ByteBuffer;

/**
 * One node of the opener's configuration tree (READ_CONFIG_STRUCTURE, 0x72): its config type, its
 * index and its parent's, its name (32 bytes, zero-padded UTF-8), its value type, the range and
 * current value (4 bytes each) and its flags, in that order.
 */
public class ReadConfigStructureResponse extends BleResponse {

    public OpenerConfigStructureNode node;

    public ReadConfigStructureResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x72;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        byte configType = payload.get();
        short index = payload.getShort();
        short parentIndex = payload.getShort();
        String name = BleResponse.readString(payload, 32);
        byte type = payload.get();
        int rangeMin = payload.getInt();
        int rangeMax = payload.getInt();
        int currentValue = payload.getInt();
        byte flags = payload.get();
        node = new OpenerConfigStructureNode(configType, index, parentIndex, name, type, rangeMin, rangeMax, currentValue, flags);
    }

    public OpenerConfigStructureNode getNode() {
        return node;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", node=" + node + "}";
    }
}
