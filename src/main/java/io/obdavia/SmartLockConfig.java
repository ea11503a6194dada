/*
 * Carries the values for a configuration write as public fields, each also reachable through a
 * getter and setter that read or replace it directly with no check or conversion. Only the
 * transaction id is set at construction, passed to SecureCommand. Every other field keeps Java's
 * default (null, 0, 0.0 or false) until a setter or a direct assignment changes it, so callers
 * must fill in each setting they mean to write.
 */
package io.obdavia;

/**
 * What writing a smart lock's configuration needs (SetConfigOperation): the settings as the authorization
 * holds them (those of the lock's config reply, command 21, that the app may change) and the security PIN.
 */
public class SmartLockConfig extends SecureCommand {

    /**
     * The only reference-typed setting; it stays null until it is set.
     */
    public String name;
    /**
     * Stored as a float, which keeps roughly seven significant decimal digits, so the last places
     * of a longer coordinate are rounded.
     */
    public float latitude;
    public float longitude;
    public boolean autoUnlatch;
    public boolean pairingEnabled;
    public boolean buttonEnabled;
    public boolean ledEnabled;
    /**
     * Java bytes are signed, so a value above 127 reads back negative through the getter; for
     * example, 200 cast to byte reads as -56.
     */
    public byte ledBrightness;
    /**
     * Signed 16-bit, so only -32768 to 32767 fit; a wider int must be cast by the caller and wraps
     * when it is out of that range.
     */
    public short timezoneOffset;
    public byte dstMode;
    public byte fobAction1;
    public byte fobAction2;
    public byte fobAction3;
    public byte singleLock;
    public byte advertisingMode;
    public short timezoneId;
    /**
     * Held as a full int; nothing here limits its range.
     */
    public int pin;

    /**
     * Sets only the transaction id; the settings are filled in afterwards.
     */
    public SmartLockConfig(int transactionId) {
        super(transactionId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public boolean getAutoUnlatch() {
        return autoUnlatch;
    }

    public void setAutoUnlatch(boolean autoUnlatch) {
        this.autoUnlatch = autoUnlatch;
    }

    public boolean getPairingEnabled() {
        return pairingEnabled;
    }

    public void setPairingEnabled(boolean pairingEnabled) {
        this.pairingEnabled = pairingEnabled;
    }

    public boolean getButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public boolean getLedEnabled() {
        return ledEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(short timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public byte getDstMode() {
        return dstMode;
    }

    public void setDstMode(byte dstMode) {
        this.dstMode = dstMode;
    }

    public byte getFobAction1() {
        return fobAction1;
    }

    public void setFobAction1(byte fobAction1) {
        this.fobAction1 = fobAction1;
    }

    public byte getFobAction2() {
        return fobAction2;
    }

    public void setFobAction2(byte fobAction2) {
        this.fobAction2 = fobAction2;
    }

    public byte getFobAction3() {
        return fobAction3;
    }

    public void setFobAction3(byte fobAction3) {
        this.fobAction3 = fobAction3;
    }

    public byte getSingleLock() {
        return singleLock;
    }

    public void setSingleLock(byte singleLock) {
        this.singleLock = singleLock;
    }

    public byte getAdvertisingMode() {
        return advertisingMode;
    }

    public void setAdvertisingMode(byte advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    public short getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(short timezoneId) {
        this.timezoneId = timezoneId;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }
}
