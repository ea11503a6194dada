/*
 * Carries a door's general configuration for both Gson JSON mapping and Android parceling. It
 * covers name, coordinates, knob and LED settings, fob actions, advertising mode, keypad presence,
 * firmware and hardware version arrays, homekitStatus and timezone. Gson uses the SerializedName
 * keys. The Parcel path encodes the fields by position in declaration order, passes the two short
 * arrays to ParcelArrayHelper, and writes the base Event state last. The fields that can be null
 * are name, the two arrays and the boxed hasKeypad2.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.event.Event;

public class DoorConfigUpdatedEvent extends Event {
    /**
     * Android rebuilds instances through this public static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DoorConfigUpdatedEvent> CREATOR = new Parcelable.Creator<DoorConfigUpdatedEvent>() {
        @Override
        public DoorConfigUpdatedEvent createFromParcel(Parcel in) {
            return new DoorConfigUpdatedEvent(in);
        }

        @Override
        public DoorConfigUpdatedEvent[] newArray(int size) {
            return new DoorConfigUpdatedEvent[size];
        }
    };

    public DoorConfigUpdatedEvent() {
    }

    @SerializedName("name")
    private String name;
    /**
     * latitude and longitude are single-precision floats both in JSON and in the parcel.
     */
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("knob_state")
    private byte knobState;
    @SerializedName("pairing_enabled")
    private boolean pairingEnabled;
    @SerializedName("button_enabled")
    private boolean buttonEnabled;
    @SerializedName("led_enabled")
    private boolean ledEnabled;
    @SerializedName("led_brightness")
    private byte ledBrightness;
    @SerializedName("has_fob")
    private boolean hasFob;
    @SerializedName("fob_action_1")
    private byte fobAction1;
    @SerializedName("fob_action_2")
    private byte fobAction2;
    @SerializedName("fob_action_3")
    private byte fobAction3;
    @SerializedName("advertising_mode")
    private byte advertisingMode;
    @SerializedName("has_keypad")
    private boolean hasKeypad;
    /**
     * Version and revision are short arrays with no fixed length in this class and may be null.
     * Their parcel layout is whatever ParcelArrayHelper's write and read methods agree on.
     */
    @SerializedName("firmware_version")
    private short[] firmwareVersion;
    @SerializedName("hardware_revision")
    private short[] hardwareRevision;
    @SerializedName("homekit_status")
    private byte homekitStatus;
    /**
     * A short in memory and in JSON, but an int in the parcel.
     */
    @SerializedName("timezone_id")
    private short timezoneId;
    /**
     * A boxed Byte rather than a boolean, so unlike hasKeypad it can be null or hold values other
     * than 0 and 1.
     */
    @SerializedName("has_keypad_2")
    private Byte hasKeypad2;

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_DOOR_CONFIG_UPDATED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public byte getKnobState() {
        return this.knobState;
    }

    public void setKnobState(byte knobState) {
        this.knobState = knobState;
    }

    public boolean getPairingEnabled() {
        return this.pairingEnabled;
    }

    public void setPairingEnabled(boolean pairingEnabled) {
        this.pairingEnabled = pairingEnabled;
    }

    public boolean getButtonEnabled() {
        return this.buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public boolean getLedEnabled() {
        return this.ledEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public byte getLedBrightness() {
        return this.ledBrightness;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public boolean getHasFob() {
        return this.hasFob;
    }

    public void setHasFob(boolean hasFob) {
        this.hasFob = hasFob;
    }

    public byte getFobAction1() {
        return this.fobAction1;
    }

    public void setFobAction1(byte fobAction1) {
        this.fobAction1 = fobAction1;
    }

    /**
     * The getters for fobAction2, fobAction3 and firmwareVersion end in Value, while their setters
     * use the plain names.
     */
    public byte getFobAction2Value() {
        return this.fobAction2;
    }

    public void setFobAction2(byte fobAction2) {
        this.fobAction2 = fobAction2;
    }

    public byte getFobAction3Value() {
        return this.fobAction3;
    }

    public void setFobAction3(byte fobAction3) {
        this.fobAction3 = fobAction3;
    }

    public byte getAdvertisingMode() {
        return this.advertisingMode;
    }

    public void setAdvertisingMode(byte advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    public boolean getHasKeypad() {
        return this.hasKeypad;
    }

    public void setHasKeypad(boolean hasKeypad) {
        this.hasKeypad = hasKeypad;
    }

    public short[] getFirmwareVersionValue() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public short[] getHardwareRevision() {
        return this.hardwareRevision;
    }

    public void setHardwareRevision(short[] hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public byte getHomekitStatus() {
        return this.homekitStatus;
    }

    public void setHomekitStatus(byte homekitStatus) {
        this.homekitStatus = homekitStatus;
    }

    public short getTimezoneId() {
        return this.timezoneId;
    }

    public void setTimezoneId(short timezoneId) {
        this.timezoneId = timezoneId;
    }

    public Byte getHasKeypad2() {
        return this.hasKeypad2;
    }

    public void setHasKeypad2(Byte hasKeypad2) {
        this.hasKeypad2 = hasKeypad2;
    }

    /**
     * Writes in declaration order. Each field must be read back by the Parcel constructor at the
     * same position and with the same type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset name reads back as null.
        dest.writeString(name);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeByte(knobState);
        dest.writeByte(pairingEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(buttonEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(ledEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(ledBrightness);
        dest.writeByte(hasFob ? (byte) 1 : (byte) 0);
        dest.writeByte(fobAction1);
        dest.writeByte(fobAction2);
        dest.writeByte(fobAction3);
        dest.writeByte(advertisingMode);
        dest.writeByte(hasKeypad ? (byte) 1 : (byte) 0);
        // Both arrays go through ParcelArrayHelper, and writeShortArray must stay paired with
        // readShortArray in the constructor.
        ParcelArrayHelper.writeShortArray(dest, firmwareVersion);
        ParcelArrayHelper.writeShortArray(dest, hardwareRevision);
        dest.writeByte(homekitStatus);
        // The short is widened to int here and cast back on read. For example, 300 is written as
        // int 300 and returns as short 300.
        dest.writeInt(timezoneId);
        // writeValue tags the value's type, so a null hasKeypad2 comes back as null.
        dest.writeValue(hasKeypad2);
        // The base state goes last, matching readFromParcel at the end of the constructor.
        writeBaseToParcel(dest, flags);
    }

    /**
     * Mirrors writeToParcel read for read. Any mismatch in order or type corrupts every later
     * field and the base state.
     */
    public DoorConfigUpdatedEvent(Parcel in) {
        name = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
        knobState = in.readByte();
        pairingEnabled = in.readByte() != 0;
        buttonEnabled = in.readByte() != 0;
        ledEnabled = in.readByte() != 0;
        ledBrightness = in.readByte();
        hasFob = in.readByte() != 0;
        fobAction1 = in.readByte();
        fobAction2 = in.readByte();
        fobAction3 = in.readByte();
        advertisingMode = in.readByte();
        hasKeypad = in.readByte() != 0;
        firmwareVersion = ParcelArrayHelper.readShortArray(in);
        hardwareRevision = ParcelArrayHelper.readShortArray(in);
        homekitStatus = in.readByte();
        timezoneId = (short) in.readInt();
        // readValue restores either null or a Byte according to the stored tag, so the cast works
        // for both.
        hasKeypad2 = (Byte) in.readValue(Byte.class.getClassLoader());
        readFromParcel(in);
    }
}
