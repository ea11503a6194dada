/*
 * Holds one authorization from a redeemed invitation and moves it between Android components as a
 * Parcelable; RedeemInvitationResult carries a list of these. Plain setters fill the fields and
 * getters return them. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Booleans travel as
 * one byte each and the DeviceAuthEntry travels as a nested Parcelable. A new field must be
 * written and read at the same position in both methods, or every later field is read from the
 * wrong bytes.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class InvitationEntry implements Parcelable {

    /**
     * Rebuilds instances for Parcel readers such as createTypedArrayList in RedeemInvitationResult
     * by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<InvitationEntry> CREATOR = new Parcelable.Creator<InvitationEntry>() {

        @Override
        public InvitationEntry createFromParcel(final Parcel in) {
            return new InvitationEntry(in);
        }

        @Override
        public InvitationEntry[] newArray(final int size) {
            // Only allocates the array; its slots stay null until a reader fills them.
            return new InvitationEntry[size];
        }
    };
    private int nukiId;
    private String macAddress;
    private boolean hasNewTimeInfo;
    private DeviceAuthEntry authEntry;
    private String name;
    private int authId;
    private int deviceCapabilities;
    /**
     * Stored and returned by reference, since setSharedKey and getSharedKey make no copy, so a
     * caller that changes the array changes this entry too.
     */
    private byte[] sharedKey;
    private float latitude;
    private float longitude;
    private int timezoneId;
    /**
     * Parcelled through Java serialization with writeSerializable, not as raw numbers.
     */
    private UUID uuid;
    private boolean autoUnlatch;
    private int deviceType;
    private int boxId;
    private int openerOperatingMode;
    private boolean adminDisabled;
    private boolean smartActionsEnabled;
    private int lockingMechanismType;
    private int knobState;
    private int productVariant;
    private int region;
    private int remoteChannel;
    private int mountingVariant;

    /**
     * Smart actions start on, while operating mode and capabilities start at zero; every other
     * field keeps Java's default of zero, false or null.
     */
    public InvitationEntry() {
        this.smartActionsEnabled = true;
        this.openerOperatingMode = 0;
        this.deviceCapabilities = 0;
    }

    public int getRemoteChannel() {
        return this.remoteChannel;
    }

    public void setHasNewTimeInfo(final boolean hasNewTimeInfo) {
        this.hasNewTimeInfo = hasNewTimeInfo;
    }

    public byte[] getSharedKey() {
        return this.sharedKey;
    }

    public void setNukiId(final int nukiId) {
        this.nukiId = nukiId;
    }

    public int getTimezoneId() {
        return this.timezoneId;
    }

    public void setOpenerOperatingMode(final int openerOperatingMode) {
        this.openerOperatingMode = openerOperatingMode;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setProductVariant(final int productVariant) {
        this.productVariant = productVariant;
    }

    public void setRegion(final int region) {
        this.region = region;
    }

    public void setRemoteChannel(final int channel) {
        this.remoteChannel = channel;
    }

    public void setSharedKey(final byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    public void setTimezoneId(final int timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setUuid(final UUID uuid) {
        this.uuid = uuid;
    }

    public void setSmartActionsEnabled(final boolean smartActionsEnabled) {
        this.smartActionsEnabled = smartActionsEnabled;
    }

    public DeviceAuthEntry getAuthEntry() {
        return this.authEntry;
    }

    /**
     * This order is the parcel layout and must match the Parcel constructor field for field. Each
     * boolean becomes 1 or 0, so autoUnlatch true writes byte 1. A null macAddress, name or uuid
     * is written as a null marker and reads back as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.nukiId);
        dest.writeString(this.macAddress);
        dest.writeString(this.name);
        dest.writeInt(this.authId);
        dest.writeByteArray(this.sharedKey);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeSerializable(this.uuid);
        dest.writeByte((byte) (this.autoUnlatch ? 1 : 0));
        dest.writeByte((byte) (this.hasNewTimeInfo ? 1 : 0));
        dest.writeInt(this.deviceType);
        dest.writeInt(this.boxId);
        dest.writeInt(this.openerOperatingMode);
        dest.writeInt(this.deviceCapabilities);
        dest.writeInt(this.timezoneId);
        dest.writeByte((byte) (this.adminDisabled ? 1 : 0));
        dest.writeByte((byte) (this.smartActionsEnabled ? 1 : 0));
        dest.writeInt(this.lockingMechanismType);
        dest.writeInt(this.knobState);
        dest.writeInt(this.productVariant);
        dest.writeInt(this.region);
        dest.writeInt(this.mountingVariant);
        // flags is passed on to the nested entry. A null authEntry is recorded as null and
        // readParcelable returns null for it.
        dest.writeParcelable(this.authEntry, flags);
        // This value comes after the nested parcelable, so the reader has to finish reading
        // authEntry before it can reach remoteChannel.
        dest.writeInt(this.remoteChannel);
    }

    public int getOpenerOperatingMode() {
        return this.openerOperatingMode;
    }

    public int getProductVariant() {
        return this.productVariant;
    }

    public void setMountingVariant(final int mountingVariant) {
        this.mountingVariant = mountingVariant;
    }

    public int getRegion() {
        return this.region;
    }

    public int getAuthId() {
        return this.authId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAdminDisabled() {
        return this.adminDisabled;
    }

    public String getName() {
        return this.name;
    }

    public void setAuthId(final int authId) {
        this.authId = authId;
    }

    public boolean isAutoUnlatch() {
        return this.autoUnlatch;
    }

    public void setAdminDisabled(final boolean adminDisabled) {
        this.adminDisabled = adminDisabled;
    }

    public void setAuthEntry(final DeviceAuthEntry authEntry) {
        this.authEntry = authEntry;
    }

    public void setAutoUnlatch(final boolean autoUnlatch) {
        this.autoUnlatch = autoUnlatch;
    }

    public int getDeviceCapabilities() {
        return this.deviceCapabilities;
    }

    public void setBoxId(final int boxId) {
        this.boxId = boxId;
    }

    public void setDeviceCapabilities(final int deviceCapabilities) {
        this.deviceCapabilities = deviceCapabilities;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
    }

    public void setKnobState(final int knobState) {
        this.knobState = knobState;
    }

    public int getKnobState() {
        return this.knobState;
    }

    public void setLatitude(final float latitude) {
        this.latitude = latitude;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLockingMechanismType(final int lockingMechanismType) {
        this.lockingMechanismType = lockingMechanismType;
    }

    public int getLockingMechanismType() {
        return this.lockingMechanismType;
    }

    public void setLongitude(final float longitude) {
        this.longitude = longitude;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public boolean isSmartActionsEnabled() {
        return this.smartActionsEnabled;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public int getMountingVariant() {
        return this.mountingVariant;
    }

    public void setMacAddress(final String macAddress) {
        this.macAddress = macAddress;
    }

    public int getNukiId() {
        return this.nukiId;
    }

    public int getBoxId() {
        return this.boxId;
    }

    /**
     * Reverses writeToParcel step by step; each read must keep the type and position of the
     * matching write.
     */
    public InvitationEntry(final Parcel in) {
        // These are the same defaults as the no-arg constructor, and each one is replaced by the
        // parcel value read below.
        this.smartActionsEnabled = true;
        this.openerOperatingMode = 0;
        this.deviceCapabilities = 0;
        this.nukiId = in.readInt();
        this.macAddress = in.readString();
        this.name = in.readString();
        this.authId = in.readInt();
        // Allocates a fresh array of the written length.
        this.sharedKey = in.createByteArray();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.uuid = (UUID) in.readSerializable();
        // Any nonzero byte counts as true, so the 1 or 0 written by writeToParcel maps back
        // exactly.
        this.autoUnlatch = in.readByte() != 0;
        this.hasNewTimeInfo = in.readByte() != 0;
        this.deviceType = in.readInt();
        this.boxId = in.readInt();
        this.openerOperatingMode = in.readInt();
        this.deviceCapabilities = in.readInt();
        this.timezoneId = in.readInt();
        this.adminDisabled = in.readByte() != 0;
        this.smartActionsEnabled = in.readByte() != 0;
        this.lockingMechanismType = in.readInt();
        this.knobState = in.readInt();
        this.productVariant = in.readInt();
        this.region = in.readInt();
        this.mountingVariant = in.readInt();
        // The DeviceAuthEntry class loader is passed so the nested parcelable's class can be
        // resolved while reading.
        this.authEntry = in.readParcelable(DeviceAuthEntry.class.getClassLoader());
        this.remoteChannel = in.readInt();
    }
}
