/*
 * Plain holder for a lock status response: each field has a getter and a setter that store or
 * return the value unchanged, with no range checks. The only logic beyond that is the constructor,
 * which passes the element length to TypedResponseBase, and keypadCode's initial -1; all other
 * fields start at Java defaults.
 */
package io.obdavia;

public class LockStatusReport extends TypedResponseBase {
    /**
     * Bytes are signed in Java, from -128 to 127: a raw 200 stored here reads back as -56 unless
     * masked with & 0xFF. The same holds for the other byte fields.
     */
    public byte keyturnerState;
    public int timestamp;
    public byte year;
    public byte month;
    public byte lockState;
    public byte doorState;
    /**
     * Single-precision floats keep about seven significant digits, so a coordinate like 52.5200066
     * may round slightly.
     */
    public float latitude;
    public float longitude;
    /**
     * Null until setDeviceName is called.
     */
    public String deviceName;
    public byte batteryState;
    public int errorCode;
    public boolean alertFlag;
    public boolean warningFlag;
    public boolean enabled;
    /**
     * Stays -1 until setKeypadCode is called, unlike pinCode, which starts at 0.
     */
    public short keypadCode = -1;
    /**
     * Shorts span -32768 to 32767; a raw 40000 wraps to -25536 when narrowed.
     */
    public short pinCode;

    public LockStatusReport(int pElementLength) {
        super(pElementLength);
    }

    public byte getKeyturnerState() {
        return keyturnerState;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public byte getYear() {
        return year;
    }

    public byte getMonth() {
        return month;
    }

    public byte getLockState() {
        return lockState;
    }

    public byte getDoorState() {
        return doorState;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte getBatteryState() {
        return batteryState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public short getKeypadCode() {
        return keypadCode;
    }

    public short getPinCode() {
        return pinCode;
    }

    public boolean isAlertFlag() {
        return alertFlag;
    }

    public boolean isWarningFlag() {
        return warningFlag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setters accept any value of their type; nothing enforces that stored states or dates are
     * meaningful.
     */
    public void setKeyturnerState(final byte pKeyturnerState) {
        keyturnerState = pKeyturnerState;
    }

    public void setTimestamp(final int pTimestamp) {
        timestamp = pTimestamp;
    }

    public void setYear(final byte pYear) {
        year = pYear;
    }

    public void setAlertFlag(final boolean value) {
        alertFlag = value;
    }

    public void setWarningFlag(final boolean value) {
        warningFlag = value;
    }

    public void setEnabled(final boolean value) {
        enabled = value;
    }

    public void setMonth(final byte pMonth) {
        month = pMonth;
    }

    public void setLockState(final byte pLockState) {
        lockState = pLockState;
    }

    public void setDoorState(final byte pDoorState) {
        doorState = pDoorState;
    }

    public void setLatitude(final float pLatitude) {
        latitude = pLatitude;
    }

    public void setLongitude(final float pLongitude) {
        longitude = pLongitude;
    }

    public void setDeviceName(final String pDeviceName) {
        deviceName = pDeviceName;
    }

    public void setBatteryState(final byte pBatteryState) {
        batteryState = pBatteryState;
    }

    public void setErrorCode(final int pErrorCode) {
        errorCode = pErrorCode;
    }

    public void setKeypadCode(final short pKeypadCode) {
        keypadCode = pKeypadCode;
    }

    public void setPinCode(short pinCode) {
        this.pinCode = pinCode;
    }
}
