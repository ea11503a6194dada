/*
 * Holds a snapshot of link data filled through setters and read back through getters: SSID, a type
 * byte, a signal byte, server and Wi-Fi connection flags, a DHCP flag, IP and netmask as ints, and
 * two Wi-Fi error flags. It extends BridgeSecureResult and parcels its own fields first, in
 * declaration order, followed by the base Result fields. toString prints every field.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

public class BridgeConnectionStateResult extends BridgeSecureResult {

    public static final Parcelable.Creator<BridgeConnectionStateResult> CREATOR = new Parcelable.Creator<BridgeConnectionStateResult>() {
        @Override
        public BridgeConnectionStateResult createFromParcel(Parcel source) {
            return new BridgeConnectionStateResult(source);
        }

        @Override
        public BridgeConnectionStateResult[] newArray(int size) {
            return new BridgeConnectionStateResult[size];
        }
    };

    private String SSID;
    private byte type;
    /**
     * A signed byte that setSignal and getSignal pass through unchanged, with no scaling or
     * clamping.
     */
    private byte signal;
    private boolean serverConnected;
    private boolean dhcp;
    /**
     * IP and netmask are kept as raw ints; no byte-order or dotted-address conversion happens in
     * this class.
     */
    private int ip;
    private int netmask;
    private boolean wifiConnected;
    /**
     * The two error flags are independent of the connection flags, and nothing here sets one from
     * another.
     */
    private boolean errorWifiInitFailed;
    private boolean errorWifiNotResponding;

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setNetmask(int netmask) {
        this.netmask = netmask;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setServerConnected(boolean serverConnected) {
        this.serverConnected = serverConnected;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE";
    }

    public byte getType() {
        return type;
    }

    public boolean getDhcp() {
        return dhcp;
    }

    public int getIp() {
        return ip;
    }

    public int getNetmask() {
        return netmask;
    }

    public String getSSID() {
        return SSID;
    }

    public byte getSignal() {
        return signal;
    }

    public boolean getErrorWifiInitFailed() {
        return errorWifiInitFailed;
    }

    public boolean getErrorWifiNotResponding() {
        return errorWifiNotResponding;
    }

    public boolean getServerConnected() {
        return serverConnected;
    }

    public boolean getWifiConnected() {
        return wifiConnected;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    @Override
    public String toString() {
        // ip and netmask are printed as signed decimal ints, not as dotted addresses.
        return getClass().getSimpleName() + "{" +
                "SSID='" + SSID + '\'' +
                ", type=" + type +
                ", signal=" + signal +
                ", serverConnected=" + serverConnected +
                ", dhcp=" + dhcp +
                ", ip=" + ip +
                ", netmask=" + netmask +
                ", wifiConnected=" + wifiConnected +
                ", errorWifiInitFailed=" + errorWifiInitFailed +
                ", errorWifiNotResponding=" + errorWifiNotResponding +
                '}';
    }

    public void setErrorWifiInitFailed(boolean errorWifiInitFailed) {
        this.errorWifiInitFailed = errorWifiInitFailed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeConnectionStateResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, two bytes, two flag bytes, two
     * ints, three flag bytes, then the base fields. A change to either side must be made to the
     * other.
     */
    public BridgeConnectionStateResult(Parcel in) {
        this.SSID = in.readString();
        this.type = in.readByte();
        this.signal = in.readByte();
        // Flags come back true for any nonzero byte, while writeToParcel only ever writes 1 or 0.
        this.serverConnected = in.readByte() != 0;
        this.dhcp = in.readByte() != 0;
        this.ip = in.readInt();
        this.netmask = in.readInt();
        this.wifiConnected = in.readByte() != 0;
        this.errorWifiInitFailed = in.readByte() != 0;
        this.errorWifiNotResponding = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    public void setErrorWifiNotResponding(boolean errorWifiNotResponding) {
        this.errorWifiNotResponding = errorWifiNotResponding;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null SSID survives the round trip, because writeString and readString carry null.
        dest.writeString(this.SSID);
        dest.writeByte(this.type);
        dest.writeByte(this.signal);
        dest.writeByte((byte) (this.serverConnected ? 1 : 0));
        dest.writeByte((byte) (this.dhcp ? 1 : 0));
        dest.writeInt(this.ip);
        dest.writeInt(this.netmask);
        dest.writeByte((byte) (this.wifiConnected ? 1 : 0));
        dest.writeByte((byte) (this.errorWifiInitFailed ? 1 : 0));
        dest.writeByte((byte) (this.errorWifiNotResponding ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
