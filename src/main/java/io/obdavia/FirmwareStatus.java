package io.obdavia;

import io.obdavia.core.util.DateTime;

/**
 * Plain mutable holder with no validation. Boxed fields stay null until set, and primitive fields
 * start at 0 or false.
 */
public class FirmwareStatus {
    public short[] currentVersion;
    public int receivedOffset;
    public DateTime lastUpdate;
    public int lockMechanismType;
    @Deprecated
    public Byte legacyFlag;
    public Short mtuSize;
    public int packetSize;
    public short[] partialVersion;
    public Byte autoUpdatePending;
    public int deviceType;
    public Byte extraFlag;
    public boolean hasUpdateInfo;
    public int synchronizationSupported;
    /** The checksum of the firmware image, as the device reports it with its firmware state; null when not reported. */
    public byte[] checksum;

    /**
     * Returns the stored array itself, so later changes by a caller show up here; the other array
     * getter behaves the same.
     */
    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public int getReceivedOffset() {
        return receivedOffset;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public int getLockMechanismType() {
        return lockMechanismType;
    }

    public Byte getLegacyFlag() {
        return legacyFlag;
    }

    public Short getMtuSize() {
        return mtuSize;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public short[] getPartialVersion() {
        return partialVersion;
    }

    public Byte getAutoUpdatePending() {
        return autoUpdatePending;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isHasUpdateInfo() {
        return hasUpdateInfo;
    }

    public void setExtraFlag(Byte extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setHasUpdateInfo(boolean hasUpdateInfo) {
        this.hasUpdateInfo = hasUpdateInfo;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setReceivedOffset(int receivedOffset) {
        this.receivedOffset = receivedOffset;
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLockMechanismType(int lockMechanismType) {
        this.lockMechanismType = lockMechanismType;
    }

    public void setLegacyFlag(Byte legacyFlag) {
        this.legacyFlag = legacyFlag;
    }

    public void setMtuSize(Short mtuSize) {
        this.mtuSize = mtuSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public void setPartialVersion(short[] partialVersion) {
        this.partialVersion = partialVersion;
    }

    public void setAutoUpdatePending(Byte autoUpdatePending) {
        this.autoUpdatePending = autoUpdatePending;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSynchronizationSupported() {
        return synchronizationSupported;
    }

    public void setSynchronizationSupported(int synchronizationSupported) {
        this.synchronizationSupported = synchronizationSupported;
    }

    /** A pending auto update given as a flag is stored as 1 or 0. */
    public void setAutoUpdatePending(boolean autoUpdatePending) {
        this.autoUpdatePending = (byte) (autoUpdatePending ? 1 : 0);
    }

    /** The device's running firmware version (major, minor, patch). */
    public short[] getFirmwareVersion() {
        return currentVersion;
    }

    // The device's firmware state as its firmware status command reports it: the installed and the
    // partly transferred version, how far a transfer got, the transfer sizes and the last update.
    public byte productVariantDifferentiator;
    public int expectingSize;
    public int transferVersion;

    /** Where an interrupted transfer resumes: the offset the device has received up to. */
    public int getTransferOffset() {
        return receivedOffset;
    }

    /** The door's product variant, which picks its firmware; the door reports it as device type. */
    public int getProductVariant() {
        return deviceType;
    }

    public boolean getHasUpdateInfo() {
        return hasUpdateInfo;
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

    /** Whether the device installs a transferred firmware right away, without waiting for a restart. */
    public boolean immediateInstallSupported;

    /** The lock's main controller type, as its firmware state reports it (null when not reported). */
    private Byte mainControllerType;

    public Byte getMainControllerType() {
        return mainControllerType;
    }

    public void setMainControllerType(Byte mainControllerType) {
        this.mainControllerType = mainControllerType;
    }
}
