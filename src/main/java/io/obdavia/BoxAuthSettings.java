/*
 * Mutable holder for one box authorization's settings, built with a security id that is passed to
 * SecureCommand. Fields are public and also have plain getters and setters. copyFrom fills most of
 * them from a BoxAuthEntry, putting each source value into a field whose name differs from the
 * source getter. token, authId and locked are not touched by copyFrom and keep whatever they held
 * before.
 */
package io.obdavia;

import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.core.util.DateTime;

public class BoxAuthSettings extends SecureCommand {

    public DateTime createdAt;
    public String token;
    public String serialNumber;
    public String displayName;
    public boolean pinProtected;
    public int authId;

    /**
     * Starts true, but copyFrom overwrites it with the entry's smart actions flag.
     */
    public boolean active = true;
    public boolean notificationsEnabled;

    public DateTime expiresAt;
    /**
     * This class has no setter for this flag, so only direct field assignment changes it.
     */
    public boolean locked;
    public int accessLevel;
    public int signalStrength;
    public int retryCount;
    public int lockState;

    public boolean accessCodeEnabled;
    public boolean doorSensorEnabled;
    public boolean remoteAccessEnabled;
    public boolean geofenceEnabled;
    public boolean buttonEnabled;
    public boolean ringToOpenEnabled;
    public boolean keypadPinEnabled;



    /**
     * securityId goes straight to SecureCommand. Every other field keeps its Java default, apart
     * from active.
     */
    public BoxAuthSettings(int securityId) {
        super(securityId);
    }


    /**
     * Copies field by field through the setters, so a subclass that overrides a setter also sees
     * these values. Each target is written on every call, even with false, zero or whatever the
     * entry returns, so earlier values are replaced rather than merged.
     */
    public void copyFrom(BoxAuthEntry boxAuth){
        setDisplayName(boxAuth.getName());
        // The entry's email is stored as serialNumber, and its remote-allowed flag as
        // pinProtected.
        setSerialNumber(boxAuth.getEmail());
        setPinProtected(boxAuth.isRemoteAllowed());
        setActive(boxAuth.isSmartActionsEnabled());
        // The time-limited flag becomes notificationsEnabled, and the allowed-from and
        // allowed-until times become createdAt and expiresAt.
        setNotificationsEnabled(boxAuth.getTimeLimited());
        setCreatedAt(boxAuth.getAllowedFrom());
        setExpiresAt(boxAuth.getAllowedUntil());
        // The seven weekday flags, Monday to Sunday, land in door sensor, ring to open, keypad
        // pin, button, access code, remote access and geofence, in that order.
        setDoorSensorEnabled(boxAuth.getAllowedOnMonday());
        setRingToOpenEnabled(boxAuth.getAllowedOnTuesday());
        setKeypadPinEnabled(boxAuth.getAllowedOnWednesday());
        setButtonEnabled(boxAuth.getAllowedOnThursday());
        setAccessCodeEnabled(boxAuth.getAllowedOnFriday());
        setRemoteAccessEnabled(boxAuth.getAllowedOnSaturday());
        setGeofenceEnabled(boxAuth.getAllowedOnSunday());
        // The weekday window's start hour and minute fill accessLevel and signalStrength, and its
        // end hour and minute fill retryCount and lockState, with no range check.
        setAccessLevel(boxAuth.getAllowedFromWeekdayTimeHour());
        setSignalStrength(boxAuth.getAllowedFromWeekdayTimeMinute());
        setRetryCount(boxAuth.getAllowedUntilWeekdayTimeHour());
        setLockState(boxAuth.getAllowedUntilWeekdayTimeMinute());
    }


    public DateTime getCreatedAt() {
        return createdAt;
    }
    public int getAccessLevel(){
        return accessLevel;
    }
    public  int getSignalStrength(){
        return signalStrength;
    }
    public DateTime getExpiresAt() {
        return expiresAt;
    }
    public int getRetryCount() {
        return retryCount;
    }
    public int getLockState() {
        return lockState;
    }
    public String getToken() {
        return token;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public String getDisplayName() {
        return displayName;
    }


    public int getAuthId() {
        return authId;
    }
    public boolean isLocked() {
        return locked;
    }
    public boolean  isAccessCodeEnabled(){ return accessCodeEnabled; }
    public boolean isDoorSensorEnabled(){ return doorSensorEnabled; }
    public boolean isRemoteAccessEnabled(){ return remoteAccessEnabled; }
    public boolean isGeofenceEnabled(){ return geofenceEnabled; }
    public boolean isButtonEnabled(){ return buttonEnabled; }
    public boolean isRingToOpenEnabled(){ return ringToOpenEnabled; }
    public boolean isKeypadPinEnabled(){ return keypadPinEnabled; }

    public boolean isPinProtected() {
        return pinProtected;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }
    public void setAccessLevel(int level){
        this.accessLevel = level;
    }
    public  void setSignalStrength(int strength){
        this.signalStrength = strength;
    }
    public void  setAccessCodeEnabled(boolean val){
        this.accessCodeEnabled = val;
    }
    public void setDoorSensorEnabled(boolean val){
        this.doorSensorEnabled = val;
    }
    public void  setRemoteAccessEnabled(boolean val){
        this.remoteAccessEnabled = val;
    }
    public void setGeofenceEnabled(boolean val){
        this.geofenceEnabled = val;
    }
    public void setButtonEnabled(boolean val){
        this.buttonEnabled = val;
    }
    public void setRingToOpenEnabled(boolean val){
        this.ringToOpenEnabled = val;
    }
    public void setKeypadPinEnabled(boolean val){
        this.keypadPinEnabled = val;
    }
    public void setExpiresAt(DateTime expiresAt) {
        this.expiresAt = expiresAt;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public void setLockState(int lockState) {
        this.lockState = lockState;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public void setPinProtected(boolean pinProtected) {
        this.pinProtected = pinProtected;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }
}
