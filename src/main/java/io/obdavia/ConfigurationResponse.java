/*
 * Parses a BLE response with command id 0x000C into ids, flags, type, status, an HTTP API switch
 * and port, a name and an optional discovery byte. The constructor passes the raw payload to the
 * inherited parse. readPayload reads the fixed fields in order from the ByteBuffer, runs the
 * Preconditions2 checks, and then tries to read the trailing byte. The getters only return the
 * parsed fields.
 */
package io.obdavia;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ConfigurationResponse extends BleResponse {
    public int bridgeId, serverBridgeId, apiPort;
    public byte type, discoveryEnabled, status;
    public String name;
    public short flags;
    public boolean httpApiEnabled;

    public ConfigurationResponse(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 0x000C;
    }

    @Override
    public void readPayload(ByteBuffer buf) {
        // Each read advances the buffer, so the order must match the wire layout: two ints, a
        // short, three single bytes, a two-byte port, then a 20-byte name.
        bridgeId = buf.getInt();
        serverBridgeId = buf.getInt();
        flags = buf.getShort();
        type = buf.get();
        status = buf.get();
        // Only a byte of exactly 1 counts as enabled, and any other value reads as false.
        httpApiEnabled =(buf.get() == 1);
        // getChar reads the two bytes unsigned, so bytes 0xFF 0xFF give 65535 rather than -1.
        apiPort = buf.getChar();
        name = BleResponse.readString(buf, 20);
        // The checks run once all fixed fields are read, and the trailing discovery byte is not
        // checked.
        Preconditions2.checkType(type);
        Preconditions2.validateByte(status);
        Preconditions2.checkPort(apiPort);
        Preconditions2.checkFlags(flags);
        try {
            // If the payload ends after the name, the underflow is caught and discoveryEnabled is
            // set to -1 instead of the parse failing.
            discoveryEnabled = buf.get();
        } catch (BufferUnderflowException e) {
            // payload ends before the discovery state
            discoveryEnabled = -1;
        }
    }

    public int getApiPort() {
        return apiPort;
    }

    public String getName() {
        return name;
    }

    public int getBridgeId() {
        return bridgeId;
    }

    public byte getDiscoveryEnabled() {
        return discoveryEnabled;
    }

    public byte getType() {
        return type;
    }

    public byte getStatus() {
        return status;
    }

    public int getServerBridgeId() {
        return serverBridgeId;
    }

    public short getFlags() {
        return flags;
    }

    public boolean isHttpApiEnabled() {
        return httpApiEnabled;
    }

    @Override
    public String toString() {
        // Leaves out name, type, status and flags.
        return this.getClass().getSimpleName() + "{"
                + "cmd=" + getCommandId()
                + ", channel=" + getChannel()
                + ", bridgeId=" + getBridgeId()
                + ", serverBridgeId=" + getServerBridgeId()
                + ", httpApiEnabled=" + isHttpApiEnabled()
                + ", apiPort=" + getApiPort()
                + ", discoveryEnabled=" + getDiscoveryEnabled()
                + '}';
    }
}
