/*
 * Parses a BLE response with command ID 9 that reports one Wi-Fi scan entry: a 32-byte SSID field
 * followed by one type byte and one signal byte.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class WifiScanResultResponse extends BleResponse {

    public String ssid;
    public byte type;
    public byte signal;

    public WifiScanResultResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 9;
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Fields are read in wire order; the type is checked only after the signal byte has been
        // consumed.
        ssid = readString(buffer, 32);
        type = buffer.get();
        signal = buffer.get();
        Preconditions2.checkType(type);
    }

    public byte getSignal() {
        return signal;
    }

    public String getSsid() {
        return ssid;
    }

    public byte getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +"{" +
                "cmd="+getCommandId()+
                ", channel="+getChannel()+
                ", ssid='" + getSsid() + '\'' +
                ", type=" + getType() +
                ", signal=" + getSignal() +
                '}';
    }
}
