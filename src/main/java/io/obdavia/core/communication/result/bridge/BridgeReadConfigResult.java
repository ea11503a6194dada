/*
 * Holds bridge configuration values set field by field and read through getters: two ids, a
 * timezone offset, LED brightness, DST mode, an HTTP API flag, an API token and port, a discovery
 * byte and a firmware flag. It extends BridgeSecureResult and parcels its fields in a fixed order
 * ahead of the base Result fields. That order differs from the declaration order, so the Parcel
 * constructor and writeToParcel define the layout, not the field list.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

public class BridgeReadConfigResult extends BridgeSecureResult {

    public static final Parcelable.Creator<BridgeReadConfigResult> CREATOR = new Parcelable.Creator<BridgeReadConfigResult>() {
        @Override
        public BridgeReadConfigResult createFromParcel(Parcel source) {
            return new BridgeReadConfigResult(source);
        }

        @Override
        public BridgeReadConfigResult[] newArray(int size) {
            return new BridgeReadConfigResult[size];
        }
    };

    private int serverBridgeId;
    /**
     * Declared as a short, but it travels through the parcel as a full int.
     */
    private short timezoneOffset;
    private byte ledBrightness;
    private byte dstMode;
    private boolean httpApiEnabled;
    private String apiToken;
    private int apiPort;
    private int bridgeId;
    /**
     * Kept as a raw byte rather than a boolean, so values other than 0 and 1 pass through
     * untouched.
     */
    private byte discoveryEnabled;
    private boolean firmwareTooOld;

    public void setBridgeId(int bridgeId) {
        this.bridgeId = bridgeId;
    }

    public void setDiscoveryEnabled(byte discoveryEnabled) {
        this.discoveryEnabled = discoveryEnabled;
    }

    public void setDstMode(byte dstMode) {
        this.dstMode = dstMode;
    }

    public void setFirmwareTooOld(boolean firmwareTooOld) {
        this.firmwareTooOld = firmwareTooOld;
    }

    public void setHttpApiEnabled(boolean httpApiEnabled) {
        this.httpApiEnabled = httpApiEnabled;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setServerBridgeId(int serverBridgeId) {
        this.serverBridgeId = serverBridgeId;
    }

    public void setTimezoneOffset(short timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_READCONFIG_RESULT";
    }

    public int getApiPort() {
        return apiPort;
    }

    public String getApiToken() {
        return apiToken;
    }

    public int getBridgeId() {
        return bridgeId;
    }

    public byte getDiscoveryEnabled() {
        return discoveryEnabled;
    }

    public byte getDstMode() {
        return dstMode;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public int getServerBridgeId() {
        return serverBridgeId;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public boolean getFirmwareTooOld() {
        return firmwareTooOld;
    }

    public boolean getHttpApiEnabled() {
        return httpApiEnabled;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeReadConfigResult() {
    }

    public BridgeReadConfigResult(Parcel in) {
        // bridgeId comes first even though serverBridgeId is declared first. This sequence must
        // match writeToParcel step for step.
        this.bridgeId = in.readInt();
        this.serverBridgeId = in.readInt();
        // The int was widened from a short on write, so the cast restores it exactly; for example,
        // -60 is written as int -60 and cast back to -60.
        this.timezoneOffset = (short) in.readInt();
        this.ledBrightness = in.readByte();
        this.dstMode = in.readByte();
        this.httpApiEnabled = in.readByte() != 0;
        this.apiToken = in.readString();
        this.apiPort = in.readInt();
        this.discoveryEnabled = in.readByte();
        // Any nonzero byte reads as true.
        this.firmwareTooOld = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bridgeId);
        dest.writeInt(this.serverBridgeId);
        dest.writeInt(this.timezoneOffset);
        dest.writeByte(this.ledBrightness);
        dest.writeByte(this.dstMode);
        dest.writeByte(this.httpApiEnabled ? (byte) 1 : (byte) 0);
        // A null token round-trips as null through writeString and readString.
        dest.writeString(this.apiToken);
        dest.writeInt(this.apiPort);
        dest.writeByte(this.discoveryEnabled);
        dest.writeByte((byte) (this.firmwareTooOld ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
