package io.obdavia;

import io.obdavia.core.util.DateTime;

/**
 * Plain mutable holder with no validation. Boxed fields stay null until set, and primitive fields
 * start at 0 or false.
 */
public class FirmwareStatus {
    public short[] timeValues;
    public int duration;
    public DateTime dateTime;
    @Deprecated
    public int legacyCount;
    @Deprecated
    public Byte legacyFlag;
    public Short offset;
    public int interval;
    public short[] secondaryTimeValues;
    public Byte flags;
    public int startIndex;
    public Byte extraFlag;
    public boolean enabled;

    /**
     * Returns the stored array itself, so later changes by a caller show up here; the other array
     * getter behaves the same.
     */
    public short[] getTimeValues() {
        return timeValues;
    }

    public int getDuration() {
        return duration;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public int getLegacyCount() {
        return legacyCount;
    }

    public Byte getLegacyFlag() {
        return legacyFlag;
    }

    public Short getOffset() {
        return offset;
    }

    public int getInterval() {
        return interval;
    }

    public short[] getSecondaryTimeValues() {
        return secondaryTimeValues;
    }

    public Byte getFlags() {
        return flags;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExtraFlag(Byte extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setTimeValues(short[] timeValues) {
        this.timeValues = timeValues;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setLegacyCount(int legacyCount) {
        this.legacyCount = legacyCount;
    }

    public void setLegacyFlag(Byte legacyFlag) {
        this.legacyFlag = legacyFlag;
    }

    public void setOffset(Short offset) {
        this.offset = offset;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSecondaryTimeValues(short[] secondaryTimeValues) {
        this.secondaryTimeValues = secondaryTimeValues;
    }

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    // The device's firmware state as its firmware status command reports it: the installed and the
    // partly transferred version, how far a transfer got, the transfer sizes and the last update.
    public short[] currentVersion;
    public short[] partialVersion;
    public int receivedOffset;
    public int deviceType;
    public Short mtuSize;
    public int packetSize;
    public int lockMechanismType;
    public DateTime lastUpdate;
    public boolean autoUpdatePending;
    public int synchronizationSupported;
    public boolean hasUpdateInfo;
    public byte productVariantDifferentiator;
    public int expectingSize;
    public int transferVersion;

    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    /** The installed version, under the name the update screens read it by. */
    public short[] getFirmwareVersion() {
        return currentVersion;
    }

    public short[] getPartialVersion() {
        return partialVersion;
    }

    public void setPartialVersion(short[] partialVersion) {
        this.partialVersion = partialVersion;
    }

    public int getReceivedOffset() {
        return receivedOffset;
    }

    public void setReceivedOffset(int receivedOffset) {
        this.receivedOffset = receivedOffset;
    }

    /** Where an interrupted transfer resumes: the offset the device has received up to. */
    public int getTransferOffset() {
        return receivedOffset;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /** The door's product variant, which picks its firmware; the door reports it as device type. */
    public int getProductVariant() {
        return deviceType;
    }

    public Short getMtuSize() {
        return mtuSize;
    }

    public void setMtuSize(Short mtuSize) {
        this.mtuSize = mtuSize;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public int getLockMechanismType() {
        return lockMechanismType;
    }

    public void setLockMechanismType(int lockMechanismType) {
        this.lockMechanismType = lockMechanismType;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isAutoUpdatePending() {
        return autoUpdatePending;
    }

    public void setAutoUpdatePending(boolean autoUpdatePending) {
        this.autoUpdatePending = autoUpdatePending;
    }

    /** Any pending value the device reports counts as a pending auto update, whatever it holds. */
    public void setAutoUpdatePending(Byte autoUpdatePending) {
        this.autoUpdatePending = autoUpdatePending != null;
    }

    public int getSynchronizationSupported() {
        return synchronizationSupported;
    }

    public void setSynchronizationSupported(int synchronizationSupported) {
        this.synchronizationSupported = synchronizationSupported;
    }

    public boolean getHasUpdateInfo() {
        return hasUpdateInfo;
    }

    public void setHasUpdateInfo(boolean hasUpdateInfo) {
        this.hasUpdateInfo = hasUpdateInfo;
    }

    public byte getProductVariantDifferentiator() {
        return productVariantDifferentiator;
    }

    public void setProductVariantDifferentiator(byte productVariantDifferentiator) {
        this.productVariantDifferentiator = productVariantDifferentiator;
    }

    /** The keypad's variant, as its firmware status tells it apart. */
    public int getKeypadVariant() {
        return productVariantDifferentiator;
    }

    public int getExpectingSize() {
        return expectingSize;
    }

    public void setExpectingSize(int expectingSize) {
        this.expectingSize = expectingSize;
    }

    /** Which transfer protocol the device's firmware takes (below 1: the old flow). */
    public int getTransferVersion() {
        return transferVersion;
    }

    public void setTransferVersion(int transferVersion) {
        this.transferVersion = transferVersion;
    }
}
