package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A bridge's connection status (command 0x15): the kind of its uplink and its signal, whether it
 * is connected to the WLAN and to the server, whether it uses DHCP, the error flags of its WLAN
 * module, its address and netmask and the SSID it uses (BridgeConnectionStateResult carries the
 * same to the screens).
 */
public class ConnectionStatusResponse extends BleResponse {

    public byte type;
    public byte signal;
    public boolean wifiConnected;
    public boolean serverConnected;
    public boolean dhcp;
    public boolean errorWifiInitFailed;
    public boolean errorWifiNotResponding;
    public int ip;
    public int netmask;
    public String ssid;

    public ConnectionStatusResponse(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 0x0015;
    }

    /** type, signal, a flag byte (bit 0 WLAN, 1 server, 2 DHCP, 3 WLAN init failed, 4 WLAN not responding), address, netmask, 32-byte SSID. */
    @Override
    public void readPayload(ByteBuffer buffer) {
        type = buffer.get();
        signal = buffer.get();
        byte flags = buffer.get();
        wifiConnected = (flags & 0x01) != 0;
        serverConnected = (flags & 0x02) != 0;
        dhcp = (flags & 0x04) != 0;
        errorWifiInitFailed = (flags & 0x08) != 0;
        errorWifiNotResponding = (flags & 0x10) != 0;
        ip = buffer.getInt();
        netmask = buffer.getInt();
        ssid = BleResponse.readString(buffer, 32);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", signal=" + signal + ", wifiConnected=" + wifiConnected
                + ", serverConnected=" + serverConnected + ", dhcp=" + dhcp + ", ssid=" + ssid + "}";
    }
}
