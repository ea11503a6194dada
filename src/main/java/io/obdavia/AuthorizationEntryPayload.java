/*
 * Holds the fields of an authorization entry as a plain data object, under a command id that the
 * caller passes on to FixedTypeCommand. Every field is public and also has a getter and a setter
 * that read or assign it directly. These accessors do no validation, range check or other work, so
 * hour, minute and weekday values are kept exactly as given. All fields start at Java defaults
 * (false or zero) except optionalFlag, which starts null and so carries a third, unset state.
 */
package io.obdavia;

public class AuthorizationEntryPayload extends FixedTypeCommand {
    public boolean authorized;
    public byte allowedFromWeekdayHour;
    public byte allowedFromWeekdayMinute;
    public byte allowedUntilWeekdayHour;
    public byte allowedUntilWeekdayMinute;
    public boolean timeLimited;
    public boolean enabled;
    public boolean remoteAllowed;
    public boolean weekdaysLimited;
    public boolean lockEnabled;
    public boolean bridgeAllowed;
    public int authId;
    /**
     * Kept as a raw byte, and nothing here checks which bits are set.
     */
    public byte allowedWeekdays;
    public byte keypadCode;
    public byte accessLevel;
    public byte deviceType;
    public byte profileId;
    public byte typeId;
    public boolean pending;
    /**
     * A short, so it holds only -32768 to 32767. Storing 40000 needs a (short) cast, which wraps
     * it to -25536.
     */
    public short sequenceNumber;
    /**
     * Also a short, with the same -32768 to 32767 range.
     */
    public short validityDays;
    public boolean confirmed;
    /**
     * null means the flag was never set. Unboxing it into a boolean while it is null throws
     * NullPointerException.
     */
    public Boolean optionalFlag = null;

    /**
     * commandId goes straight to FixedTypeCommand, because this class fixes no id of its own.
     */
    public AuthorizationEntryPayload(int commandId) {
        super(commandId);
    }

    public short getValidityDays() {
        return this.validityDays;
    }

    public byte getTypeId() {
        return this.typeId;
    }

    public byte getAllowedWeekdays() {
        return this.allowedWeekdays;
    }

    public byte getProfileId() {
        return this.profileId;
    }

    public byte getAccessLevel() {
        return this.accessLevel;
    }

    public byte getAllowedUntilWeekdayHour() {
        return this.allowedUntilWeekdayHour;
    }

    public byte getAllowedUntilWeekdayMinute() {
        return this.allowedUntilWeekdayMinute;
    }

    public byte getAllowedFromWeekdayHour() {
        return this.allowedFromWeekdayHour;
    }

    public byte getAllowedFromWeekdayMinute() {
        return this.allowedFromWeekdayMinute;
    }

    public byte getKeypadCode() {
        return this.keypadCode;
    }

    public int getAuthId() {
        return this.authId;
    }

    /**
     * Returns deviceType, whose setter is named setDeviceType.
     */
    public byte getDeviceTypeValue() {
        return this.deviceType;
    }

    public short getSequenceNumber() {
        return this.sequenceNumber;
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isLockEnabled() {
        return this.lockEnabled;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * May return null, so callers must check before unboxing.
     */
    public Boolean getOptionalFlag() {
        return this.optionalFlag;
    }

    public boolean isBridgeAllowed() {
        return this.bridgeAllowed;
    }

    public boolean isTimeLimited() {
        return this.timeLimited;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isWeekdaysLimited() {
        return this.weekdaysLimited;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    public boolean isRemoteAllowed() {
        return this.remoteAllowed;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setValidityDays(short validityDays) {
        this.validityDays = validityDays;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setOptionalFlag(Boolean optionalFlag) {
        this.optionalFlag = optionalFlag;
    }

    public void setTypeId(byte typeId) {
        this.typeId = typeId;
    }

    /**
     * Stores the mask as given, with no check on which bits are set.
     */
    public void setAllowedWeekdays(byte allowedWeekdays) {
        this.allowedWeekdays = allowedWeekdays;
    }

    public void setProfileId(byte profileId) {
        this.profileId = profileId;
    }

    public void setBridgeAllowed(boolean bridgeAllowed) {
        this.bridgeAllowed = bridgeAllowed;
    }

    public void setAccessLevel(byte accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setTimeLimited(boolean timeLimited) {
        this.timeLimited = timeLimited;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWeekdaysLimited(boolean weekdaysLimited) {
        this.weekdaysLimited = weekdaysLimited;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Does no hour check, unlike the validated setters of AuthorizationEntry, so any byte is kept.
     */
    public void setAllowedUntilWeekdayHour(byte allowedUntilWeekdayHour) {
        this.allowedUntilWeekdayHour = allowedUntilWeekdayHour;
    }

    public void setAllowedUntilWeekdayMinute(byte allowedUntilWeekdayMinute) {
        this.allowedUntilWeekdayMinute = allowedUntilWeekdayMinute;
    }

    public void setRemoteAllowed(boolean remoteAllowed) {
        this.remoteAllowed = remoteAllowed;
    }

    public void setAllowedFromWeekdayHour(byte allowedFromWeekdayHour) {
        this.allowedFromWeekdayHour = allowedFromWeekdayHour;
    }

    /**
     * Likewise keeps any byte, with no minute range check.
     */
    public void setAllowedFromWeekdayMinute(byte allowedFromWeekdayMinute) {
        this.allowedFromWeekdayMinute = allowedFromWeekdayMinute;
    }

    public void setKeypadCode(byte keypadCode) {
        this.keypadCode = keypadCode;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setSequenceNumber(short sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
