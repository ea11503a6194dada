/*
 * Holds one authorization entry's settings as mutable fields, filled either through setters or in
 * one pass by copyFrom from a BoxAuthEntry. copyFrom pairs entry values with fields by position
 * rather than by matching names. Its weekday flags, time-window numbers and date bounds land in
 * fields whose names describe other things. The getters return whatever was last stored. level and
 * locked are never written by copyFrom.
 */
package io.obdavia;

import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.core.util.DateTime;

public class BoxAuthState extends SecureCommand {
    public DateTime createdAt;
    public int attemptCount;
    public int retryCount;
    public DateTime expiresAt;
    public int deviceType;
    public int firmwareVersion;
    public String name;
    public int level;
    public boolean locked;
    public boolean ownerAccess;
    public boolean pinRequired;
    public boolean hasWifi;
    public boolean hasLock;
    public boolean guest;
    public boolean autoUnlock;
    public boolean sharedAccess;
    public boolean active;
    /**
     * The only field with a non-default start value; it stays true until setRemoteAccess or
     * copyFrom overwrites it.
     */
    public boolean remoteAccess = true;
    public boolean enabled;

    public BoxAuthState(int version) {
        super(version);
    }

    /**
     * Overwrites every field except level and locked, so calling it twice with different entries
     * leaves only the second entry's values there.
     */
    public void copyFrom(BoxAuthEntry entry) {
        this.setName(entry.getName());
        // active receives the remote-allowed flag, remoteAccess the smart-actions flag and enabled
        // the time-limited flag.
        this.setActive(entry.isRemoteAllowed());
        this.setRemoteAccess(entry.isSmartActionsEnabled());
        this.setEnabled(entry.getTimeLimited());
        // createdAt and expiresAt take the allowed-from and allowed-until bounds, and the setters
        // store those DateTime references directly.
        this.setCreatedAt(entry.getAllowedFrom());
        this.setExpiresAt(entry.getAllowedUntil());
        // The seven weekday flags, Monday through Sunday, fill pinRequired, autoUnlock,
        // sharedAccess, guest, ownerAccess, hasWifi and hasLock in that order.
        this.setPinRequired(entry.getAllowedOnMonday());
        this.setAutoUnlock(entry.getAllowedOnTuesday());
        this.setSharedAccess(entry.getAllowedOnWednesday());
        this.setGuest(entry.getAllowedOnThursday());
        this.setOwnerAccess(entry.getAllowedOnFriday());
        this.setHasWifi(entry.getAllowedOnSaturday());
        this.setHasLock(entry.getAllowedOnSunday());
        // The weekday window's start hour and minute go to attemptCount and retryCount. Its end
        // hour and minute go to deviceType and firmwareVersion.
        this.setAttemptCount(entry.getAllowedFromWeekdayTimeHour());
        this.setRetryCount(entry.getAllowedFromWeekdayTimeMinute());
        this.setDeviceType(entry.getAllowedUntilWeekdayTimeHour());
        this.setFirmwareVersion(entry.getAllowedUntilWeekdayTimeMinute());
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    /**
     * After copyFrom this holds the weekday start hour, not a count of attempts.
     */
    public int getAttemptCount() {
        return attemptCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DateTime getExpiresAt() {
        return expiresAt;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * After copyFrom this holds the weekday end minute.
     */
    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isOwnerAccess() {
        return ownerAccess;
    }

    public boolean isPinRequired() {
        return pinRequired;
    }

    /**
     * After copyFrom this is the Saturday flag.
     */
    public boolean hasWifi() {
        return hasWifi;
    }

    /**
     * After copyFrom this is the Sunday flag.
     */
    public boolean hasLock() {
        return hasLock;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isAutoUnlock() {
        return autoUnlock;
    }

    public boolean isSharedAccess() {
        return sharedAccess;
    }

    /**
     * After copyFrom this is the entry's remote-allowed flag.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setOwnerAccess(boolean ownerAccess) {
        this.ownerAccess = ownerAccess;
    }

    public void setPinRequired(boolean pinRequired) {
        this.pinRequired = pinRequired;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public void setSharedAccess(boolean sharedAccess) {
        this.sharedAccess = sharedAccess;
    }

    public void setExpiresAt(DateTime expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRemoteAccess(boolean remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
