package io.obdavia.bridge.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.bridge.network.BridgeWifiNetwork;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds bridge/app authorization relevant data.
 */
public class BridgeAuthorization implements Parcelable {

    public static final Logger logger = Logger.getLogger(BridgeAuthorization.class);

    public int bridgeId;
    public int serverBridgeId;
    public byte[] data = null;
    public String label;
    public String mac = null;
    public byte ledBrightness;
    public short timezoneOffset;
    public byte dstMode;
    public boolean httpApiEnabled;
    public int apiPort;
    public byte discoveryEnabled;
    public BridgeWifiNetwork connectedNetwork;
    public short[] firmwareVersion;
    public boolean hasValidFirmwareVersion = false;
    public List<BridgeWifiNetwork> wifiNetworks;

    // Device Auth
    public List<BridgeAuthEntry> entries;

    public static final Creator<BridgeAuthorization> CREATOR = new Creator<BridgeAuthorization>() {
        @Override
        public BridgeAuthorization createFromParcel(Parcel in) {
            return new BridgeAuthorization(in);
        }

        @Override
        public BridgeAuthorization[] newArray(int size) {
            return new BridgeAuthorization[size];
        }
    };

    /**
     * Restores an instance written by writeToParcel. Fields are read in exactly the order they
     * were written; inserting, removing or reordering one step here without the same change there
     * shifts every later read. firmwareVersion is never written, so it is always null after a
     * round trip.
     */
    public BridgeAuthorization(Parcel in) {
        this.bridgeId = in.readInt();
        this.serverBridgeId = in.readInt();
        this.data = in.createByteArray();
        this.mac = in.readString();
        this.ledBrightness = in.readByte();
        // timezoneOffset is written as an int and narrowed back to short here, so values in the
        // short range come back unchanged.
        this.timezoneOffset = (short) in.readInt();
        this.dstMode = in.readByte();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.httpApiEnabled = in.readByte() != 0;
        this.label = in.readString();
        this.apiPort = in.readInt();
        this.discoveryEnabled = in.readByte();
        this.wifiNetworks = new ArrayList<>();
        // The list is created first because readList appends into an existing list rather than
        // returning a new one.
        in.readList(wifiNetworks, BridgeWifiNetwork.class.getClassLoader());
        this.connectedNetwork = in.readParcelable(BridgeWifiNetwork.class.getClassLoader());
        this.hasValidFirmwareVersion = in.readByte() != 0;

        // readArrayList gives null back for a list written as null, so an entries list that was
        // never read stays null after the round trip.
        this.entries = in.readArrayList(BridgeAuthEntry.class.getClassLoader());
    }

    /**
     * Instantiates a new Authorization data holder
     */
    public BridgeAuthorization() {
        super();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bridgeId);
        dest.writeInt(this.serverBridgeId);
        // writeByteArray accepts a null array, and createByteArray gives null back for it, so an
        // unassigned data field survives the round trip.
        dest.writeByteArray(this.data);
        dest.writeString(this.mac);
        dest.writeByte(this.ledBrightness);
        dest.writeInt(this.timezoneOffset);
        dest.writeByte(this.dstMode);
        dest.writeByte(this.httpApiEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeInt(this.apiPort);
        dest.writeByte(this.discoveryEnabled);
        // Order of the remaining writes must match the reads in the Parcel constructor: wifi list,
        // connected network, firmware-valid flag, then entries.
        dest.writeList(this.wifiNetworks);
        dest.writeParcelable(this.connectedNetwork, flags);
        dest.writeByte(this.hasValidFirmwareVersion ? (byte) 1 : (byte) 0);

        dest.writeList(entries);
    }

    /**
     * Get bridge ID
     *
     * @return the bridgeId
     */
    public int getBridgeId() {
        return this.bridgeId;
    }

    /**
     * Set assigned bridge ID
     *
     * @param bridgeId the bridgeId to set
     */
    public void setBridgeId(int bridgeId) {
        this.bridgeId = bridgeId;
    }

    /**
     * Get assigned bridge data
     *
     * @return the data assigned to. Null if unassigned
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Set assigned bridge data
     *
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Gets the label.
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets bridge MAC-Address
     *
     * @return the bridge MAC-Address
     */
    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<BridgeWifiNetwork> getWifiNetworks() {
        return this.wifiNetworks;
    }

    public void setWifiNetworks(List<BridgeWifiNetwork> networks) {
        this.wifiNetworks = networks;
    }

    /**
     * Gets bridge LED brightness
     *
     * @return the bridge LED brightness
     */
    public byte getLedBrightness() {
        return this.ledBrightness;
    }

    /**
     * Set bridge LED brightness
     *
     * @param ledBrightness the new bridge ledBrightness
     */
    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    /**
     * Gets timezone offset downloaded from bridge
     *
     * @return the timezone offset
     */
    public short getTimezoneOffset() {
        return this.timezoneOffset;
    }

    /**
     * Sets the timezone offset
     *
     * @param timezoneOffset the new timezone offset
     */
    public void setTimezoneOffset(short timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    /**
     * Gets DST mode
     *
     * @return the Bridge's DST mode
     */
    public byte getDstMode() {
        return this.dstMode;
    }

    /**
     * Sets new DST mode
     *
     * @param dstMode the new Bridge DST mode
     */
    public void setDstMode(byte dstMode) {
        this.dstMode = dstMode;
    }

    /**
     * Get information on whether Bridge-HTTP-API is enabled or not
     *
     * @return whether Bridge-HTTP-API is enabled or not
     */
    public boolean isHttpApiEnabled() {
        return this.httpApiEnabled;
    }

    /**
     * Sets whether Bridge-HTTP-API is enabled or not
     *
     * @param httpApiEnabled the new value for whether Bridge-HTTP-API is enabled or not
     */
    public void setHttpApiEnabled(boolean httpApiEnabled) {
        this.httpApiEnabled = httpApiEnabled;
    }

    /**
     * Gets the http API port
     *
     * @return the http API port
     */
    public int getApiPort() {
        return this.apiPort;
    }

    /**
     * Set the http API port
     *
     * @param apiPort the new http API port
     */
    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    /**
     * Get DiscoveryEnabled entry
     *
     * @return byte representation of DiscoveryEnabled
     */
    public byte getDiscoveryEnabled() {
        return this.discoveryEnabled;
    }

    /**
     * Sets DiscoveryEnabled
     *
     * @param discoveryEnabled value
     */
    public void setDiscoveryEnabled(byte discoveryEnabled) {
        this.discoveryEnabled = discoveryEnabled;
    }

    /**
     * Sets the connected Wifi network
     *
     * @param connectedNetwork the new connected network
     */
    public void setConnectedNetwork(BridgeWifiNetwork connectedNetwork) {
        this.connectedNetwork = connectedNetwork;
    }

    /**
     * Gets the connected Wifi network
     *
     * @return the connected Wifi network
     */
    public BridgeWifiNetwork getConnectedNetwork() {
        return this.connectedNetwork;
    }

    /**
     * Get firmware version
     *
     * @return Version Array
     */
    public short[] getFirmwareVersion() {
        return this.firmwareVersion;
    }

    /**
     * Set firmware Version attribute
     *
     * @param firmwareVersion new Version
     */
    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Gets hasValidFirmwareVersion attribute
     *
     * @return whether firmware Version attribute is valid
     */
    public boolean hasValidFirmwareVersion() {
        return this.hasValidFirmwareVersion;
    }

    /**
     * Sets hasValidFirmwareVersion attribute
     *
     * @param hasValidFirmwareVersion new attribute content
     */
    public void setHasValidFirmwareVersion(boolean hasValidFirmwareVersion) {
        this.hasValidFirmwareVersion = hasValidFirmwareVersion;
    }

    /**
     * Sets the label.
     *
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Gets the device authorizations.
     *
     * @return the authorizations
     */
    public List<BridgeAuthEntry> getEntries() {
        return this.entries;
    }

    /** Whether the bridge's device authorizations have been read (the entry list exists). */
    public boolean isReady() {
        return this.entries != null;
    }

    /**
     * Clears the entries, if the list exists.
     */
    public void clearEntries() {
        if (this.entries != null) {
            this.entries.clear();
        }
    }

    /**
     * Creates the entries list if it is missing; does not override any existing entries.
     */
    public void ensureEntries() {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
    }

    /**
     * Sets the authorization.
     *
     * @param entries the new entries
     */
    public void setEntries(List<BridgeAuthEntry> entries) {
        this.entries = entries;
    }

    /**
     * Adds a device authorization entry. It will not be added, if it's already in the list (based on nukiId).
     *
     * @param entry new entry to add
     */
    public void addEntry(BridgeAuthEntry entry) {
        boolean entryInList = false;

        // The loop does not stop at the first match, so the whole list is always scanned.
        for (BridgeAuthEntry existingEntry : this.entries) {
            if (existingEntry.getNukiId() == entry.getNukiId()) {
                entryInList = true;
            }
        }

        if (!entryInList) {
            this.entries.add(entry);
        } else {
            if (BridgeAuthorization.logger.isDebugEnabled()) {
                BridgeAuthorization.logger.debug("Not adding entry as it's in list already: " + entry.getNukiId());
            }
        }
    }

    /**
     * Finds the last entry in the list whose nukiId matches the given id.
     *
     * @param bridgeId the id to search for
     * @return entry in the list. Null if not there
     */
    public BridgeAuthEntry findEntryByBridgeId(int bridgeId) {
        BridgeAuthEntry returnEntry = null;
        for (BridgeAuthEntry entry : this.entries) {
            if (entry.getNukiId() == bridgeId) {
                returnEntry = entry;
            }
        }
        return returnEntry;
    }

    /**
     * Finds the first entry in the list whose nukiId matches the given id.
     *
     * @param bridgeId the id to search for
     * @return entry in the list. Null if not there
     */
    public BridgeAuthEntry getEntryByBridgeId(int bridgeId) {
        for (BridgeAuthEntry entry : this.entries) {
            if (entry.getNukiId() == bridgeId) {
                return entry;
            }
        }
        return null;
    }

    public void setServerBridgeId(int serverBridgeId) {
        this.serverBridgeId = serverBridgeId;
    }

    /**
     * Human readable representation of this class
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(this.getClass().getSimpleName()).append("{");
        builder.append("bridgeId=").append(this.bridgeId);
        builder.append(", serverBridgeId=").append(this.serverBridgeId);
        builder.append(", mac='").append(this.mac).append('\'');
        builder.append(", ledBrightness=").append(this.ledBrightness);
        builder.append(", timezoneOffset=").append(this.timezoneOffset);
        builder.append(", dstMode=").append(this.dstMode);
        builder.append(", httpApiEnabled=").append(this.httpApiEnabled);
        builder.append(", apiPort=").append(this.apiPort);
        builder.append(", discoveryEnabled=").append(this.discoveryEnabled);
        builder.append(", connectedNetwork=").append(this.connectedNetwork);
        builder.append(", currentFirmwareVersion=").append(Arrays.toString(this.firmwareVersion));
        builder.append(", hasValidFirmwareVersion=").append(this.hasValidFirmwareVersion);
        builder.append('}');

        return builder.toString();
    }

}
