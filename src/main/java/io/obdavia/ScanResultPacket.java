/*
 * Response built by handing the payload to the inherited parse; readPayload reads a 4-byte int id,
 * a string from a 32-byte field, then a single rssi byte, and the command id is 0x22.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ScanResultPacket extends BleResponse {
    public int nukiId;
    public String name;
    public byte rssi;

    public ScanResultPacket(byte[] payload) {
        parse(payload);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        this.nukiId = buffer.getInt();
        this.name = readString(buffer, 32);
        this.rssi = buffer.get();
    }

    @Override
    public short getCommandId() {
        return 0x22;
    }

    public int getNukiId() {
        return nukiId;
    }

    public String getName() {
        return name;
    }

    /**
     * The stored byte is signed, so widening sign-extends it: a raw 0xC4 reads as -60.
     */
    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", nukiId=" + nukiId +
                ", name=" + name +
                ", rssi=" + rssi +
                '}';
    }
}
