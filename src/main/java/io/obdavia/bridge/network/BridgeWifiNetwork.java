/*
 * Holds one bridge Wi-Fi network and can travel through a Parcel. It is filled field by field,
 * from a connection state result, from a state-changed event, or from a Parcel. The fragments read
 * its security type to decide whether a password is needed, and they write the SSID, type,
 * password and autoConnect before handing it to the connector. isValidIpv4 is the shared check for
 * manually entered addresses.
 */
package io.obdavia.bridge.network;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.bridge.BridgeConnectionStateChangedEvent;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;

/**
 * Model class for mapping the wifi network information from the connection state change event and result
 */
public class BridgeWifiNetwork implements Parcelable {
    public String ssid;
    public int strength;
    public boolean connected;
    /**
     * Security type: 0 means unsecured for isSecured and for the connect screens; the manual-entry
     * screen stores 1 to 3 from the selected option's position.
     */
    public byte type;
    /**
     * Starts true and keeps that value in the no-argument and five-argument constructors; the
     * fragments overwrite it from their advanced toggle.
     */
    public boolean autoConnect = true;
    public int ipMode;
    public int priority;
    public String password;
    public boolean hidden;
    public int retryCount;

    public BridgeWifiNetwork() {
    }

    public boolean isSecured() {
        return this.type != 0;
    }

    public byte getType() {
        return this.type;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly. Booleans travel as
     * single bytes, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeInt(this.strength);
        dest.writeByte((byte)(this.connected ? 1 : 0));
        dest.writeByte(this.type);
        dest.writeByte((byte)(this.autoConnect ? 1 : 0));
        dest.writeInt(this.ipMode);
        dest.writeInt(this.priority);
        dest.writeInt(this.retryCount);
        dest.writeString(this.password);
    }

    public BridgeWifiNetwork(String ssid, byte type, int ipMode, int strength, boolean connected) {
        this.ssid = ssid;
        this.ipMode = ipMode;
        this.strength = strength;
        this.connected = connected;
        this.type = type;
    }

    /**
     * Copies values from the result's getters one for one; password and retryCount stay at null
     * and 0.
     */
    public BridgeWifiNetwork(BridgeConnectionStateResult result) {
        this.ssid = result.getSSID();
        this.ipMode = result.getIp();
        this.strength = result.getSignal();
        this.hidden = result.getServerConnected();
        this.connected = result.getWifiConnected();
        this.type = result.getType();
        this.priority = result.getNetmask();
        this.autoConnect = result.getDhcp();
    }

    /**
     * Same one-for-one copy from the event's getters; password and retryCount stay at null and 0.
     */
    public BridgeWifiNetwork(BridgeConnectionStateChangedEvent stateChanged) {
        this.ssid = stateChanged.getName();
        this.ipMode = stateChanged.getIndex();
        this.strength = stateChanged.getStatus();
        this.hidden = stateChanged.getConnected();
        this.connected = stateChanged.getEnabled();
        this.type = stateChanged.getType();
        this.priority = stateChanged.getTotal();
        this.autoConnect = stateChanged.getPaired();
    }

    /**
     * Reads in the same order writeToParcel writes; any nonzero byte counts as true.
     */
    public BridgeWifiNetwork(Parcel in) {
        this.ssid = in.readString();
        this.strength = in.readInt();
        this.connected = in.readByte() != 0;
        this.type = in.readByte();
        this.autoConnect = in.readByte() != 0;
        this.ipMode = in.readInt();
        this.priority = in.readInt();
        this.retryCount = in.readInt();
        this.password = in.readString();
    }

    public int getPriority() {
        return this.priority;
    }

    public String getSsid() {
        return this.ssid;
    }

    public int getStrength() {
        return this.strength;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isAutoConnect() {
        return this.autoConnect;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setIpMode(int ipMode) {
        this.ipMode = ipMode;
    }

    public int getIpMode() {
        return this.ipMode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public static boolean isValidIpv4(String ip) {
        try {
            if(ip == null || ip.isEmpty()) {
                return false;
            }

            String[] parts = ip.split("\\.");
            if(parts.length != 4) {
                return false;
            }

            for(String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            if(ip.endsWith(".")) {
                return false;
            }

            return true;
        } catch(NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Android's Parcelable mechanism uses this to rebuild instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<BridgeWifiNetwork> CREATOR = new Creator<BridgeWifiNetwork>() {
        public BridgeWifiNetwork createFromParcel(Parcel in) {
            return new BridgeWifiNetwork(in);
        }

        public BridgeWifiNetwork[] newArray(int size) {
            return new BridgeWifiNetwork[size];
        }
    };
}
