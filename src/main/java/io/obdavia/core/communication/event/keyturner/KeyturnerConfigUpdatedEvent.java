/*
 * Holds one keyturner configuration snapshot as an Event that can travel both as JSON and as an
 * Android Parcel. Gson maps the fields through their SerializedName keys. writeToParcel and the
 * Parcel constructor move the same fields in one fixed order that both sides must share, and they
 * handle the base Event state last through writeBaseToParcel and readFromParcel. CREATOR rebuilds
 * instances through the tag constructor, which only delegates to the Parcel constructor. The
 * public transientState and capabilities fields are declared at the end of the class but are
 * carried in the parcel like the rest.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.ConfigEventConstructorTag;
import io.obdavia.core.communication.event.Event;
import com.google.gson.annotations.SerializedName;

public class KeyturnerConfigUpdatedEvent extends Event {
    /**
     * JSON keys come from these annotations, not from the Java names, so renaming a field leaves
     * its JSON key unchanged, while editing an annotation changes the key that incoming JSON must
     * use.
     */
    @SerializedName("name")
    private String name;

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

    /**
     * Held as a short but written to the parcel as an int and narrowed back on read, so any short
     * value survives the round trip unchanged.
     */
    @SerializedName("timezone_offset")
    private short timezoneOffset;

    @SerializedName("dst_mode")
    private byte dstMode;

    @SerializedName("has_fob")
    private boolean hasFob;

    @SerializedName("fob_action_1")
    private byte fobAction1;

    @SerializedName("fob_action_2")
    private byte fobAction2;

    @SerializedName("fob_action_3")
    private byte fobAction3;

    @SerializedName("single_lock")
    private byte singleLock;

    @SerializedName("advertising_mode")
    private byte advertisingMode;

    @SerializedName("has_keypad")
    private boolean hasKeypad;

    /**
     * A boxed Byte rather than a primitive, so it can be null when no paired keypad variant is
     * set, whereas the primitive byte fields fall back to 0.
     */
    @SerializedName("paired_keypad_product_variant")
    private Byte pairedKeypadProductVariant;

    /**
     * Both version arrays are stored and returned by reference with no copy, so a caller that
     * edits the array returned by a getter changes this event's content.
     */
    @SerializedName("firmware_version")
    private short[] firmwareVersion;

    @SerializedName("hardware_revision")
    private short[] hardwareRevision;

    @SerializedName("homekit_status")
    private byte homekitStatus;

    @SerializedName("timezone_id")
    private short timezoneId;

    @SerializedName("device_type")
    private byte deviceType;

    @SerializedName("wifi_capable")
    private boolean wifiCapable;

    @SerializedName("thread_capable")
    private boolean threadCapable;

    @SerializedName("matter_status")
    private byte matterStatus;

    @SerializedName("product_variant")
    private byte productVariant;

    public byte getFobAction2() {
        return fobAction2;
    }

    public boolean isHasKeypad() {
        return hasKeypad;
    }

    public byte getFobAction3() {
        return fobAction3;
    }

    public boolean isThreadCapable() {
        return threadCapable;
    }

    public short[] getHardwareRevision() {
        return hardwareRevision;
    }

    public boolean isWifiCapable() {
        return wifiCapable;
    }

    public byte getHomekitStatus() {
        return homekitStatus;
    }

    public void setAdvertisingMode(byte advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    /**
     * Sets the public transientState field declared near the end of the class; the value is
     * carried in the parcel even though the transient modifier keeps it out of Gson output.
     */
    public void setTransientState(byte transientState) {
        this.transientState = transientState;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setDstMode(byte dstMode) {
        this.dstMode = dstMode;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public void setPairingEnabled(boolean pairingEnabled) {
        this.pairingEnabled = pairingEnabled;
    }

    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFobAction1(byte fobAction1) {
        this.fobAction1 = fobAction1;
    }

    public void setFobAction2(byte fobAction2) {
        this.fobAction2 = fobAction2;
    }

    public void setFobAction3(byte fobAction3) {
        this.fobAction3 = fobAction3;
    }

    public void setHasFob(boolean hasFob) {
        this.hasFob = hasFob;
    }

    public void setHardwareRevision(short[] hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public void setHomekitStatus(byte homekitStatus) {
        this.homekitStatus = homekitStatus;
    }

    public void setHasKeypad(boolean hasKeypad) {
        this.hasKeypad = hasKeypad;
    }

    @Override
    public String getEventName() {
        // The fixed action string that identifies this event type; the other event classes return
        // their own constants in the same form.
        return "io.obdavia.EVENT_KEYTURNER_CONFIG_UPDATED";
    }

    public void setKnobState(byte knobState) {
        this.knobState = knobState;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setSingleLock(byte singleLock) {
        this.singleLock = singleLock;
    }

    public byte getKnobState() {
        return knobState;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setMatterStatus(byte matterStatus) {
        this.matterStatus = matterStatus;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public byte getSingleLock() {
        return singleLock;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setPairedKeypadProductVariant(Byte pairedKeypadProductVariant) {
        this.pairedKeypadProductVariant = pairedKeypadProductVariant;
    }

    public byte getMatterStatus() {
        return matterStatus;
    }

    public Byte getPairedKeypadProductVariant() {
        return pairedKeypadProductVariant;
    }

    public byte getProductVariant() {
        return productVariant;
    }

    public short getTimezoneId() {
        return timezoneId;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setProductVariant(byte productVariant) {
        this.productVariant = productVariant;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setThreadCapable(boolean threadCapable) {
        this.threadCapable = threadCapable;
    }

    public boolean isLedEnabled() {
        return ledEnabled;
    }

    public void setTimezoneId(short timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getAdvertisingMode() {
        return advertisingMode;
    }

    public void setTimezoneOffset(short timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public byte getTransientState() {
        return transientState;
    }

    public boolean isPairingEnabled() {
        return pairingEnabled;
    }

    public void setWifiCapable(boolean wifiCapable) {
        this.wifiCapable = wifiCapable;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    /**
     * Android uses this to rebuild events from a parcel; the null tag only selects the
     * two-argument constructor, which ignores the tag and reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<KeyturnerConfigUpdatedEvent> CREATOR = new Parcelable.Creator<KeyturnerConfigUpdatedEvent>() {
        @Override
        public KeyturnerConfigUpdatedEvent createFromParcel(Parcel parcel) {
            return new KeyturnerConfigUpdatedEvent(parcel, ((ConfigEventConstructorTag) null));
        }

        @Override
        public KeyturnerConfigUpdatedEvent[] newArray(int i) {
            return new KeyturnerConfigUpdatedEvent[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor, which reads positionally.
     * Adding, removing or reordering a field on only one side shifts every later read and corrupts
     * the remaining values, including the base Event state.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeFloat(latitude);
        parcel.writeFloat(longitude);
        parcel.writeByte(knobState);
        // Booleans travel as one byte each, 1 for true and 0 for false, and the reader turns any
        // nonzero byte back into true.
        parcel.writeByte(pairingEnabled ? (byte) 1 : 0);
        parcel.writeByte(buttonEnabled ? (byte) 1 : 0);
        parcel.writeByte(ledEnabled ? (byte) 1 : 0);
        parcel.writeByte(ledBrightness);
        // The short widens to an int, for example -120 becomes int -120, and the constructor casts
        // it back to short -120.
        parcel.writeInt(timezoneOffset);
        parcel.writeByte(dstMode);
        parcel.writeByte(hasFob ? (byte) 1 : 0);
        parcel.writeByte(fobAction1);
        parcel.writeByte(fobAction2);
        parcel.writeByte(fobAction3);
        parcel.writeByte(singleLock);
        parcel.writeByte(advertisingMode);
        parcel.writeByte(hasKeypad ? (byte) 1 : 0);
        // writeValue records a type tag with the value, which lets a null Byte cross the parcel;
        // writeByte only accepts a primitive and could not carry null.
        parcel.writeValue(pairedKeypadProductVariant);
        ParcelArrayHelper.writeShortArray(parcel, firmwareVersion);
        ParcelArrayHelper.writeShortArray(parcel, hardwareRevision);
        parcel.writeByte(homekitStatus);
        parcel.writeInt(timezoneId);
        parcel.writeByte(deviceType);
        // transientState is written even though it is marked transient, because that modifier
        // affects Java and Gson serialization, not Parcel writes.
        parcel.writeByte(transientState);
        parcel.writeByte(wifiCapable ? (byte) 1 : 0);
        parcel.writeByte(threadCapable ? (byte) 1 : 0);
        parcel.writeByte(matterStatus);
        parcel.writeByte(productVariant);
        parcel.writeValue(capabilities);
        // The base Event state goes after all subclass fields, so readFromParcel must likewise run
        // only after every field above has been read.
        writeBaseToParcel(parcel, i);
    }

    public byte getDstMode() {
        return dstMode;
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Leaves every field at its Java default of 0, false or null, for callers and for Gson, which
     * uses a no-argument constructor when one exists.
     */
    public KeyturnerConfigUpdatedEvent() {
    }

    public boolean isHasFob() {
        return hasFob;
    }

    public byte getFobAction1() {
        return fobAction1;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each call moves the
     * parcel's read position forward, so the sequence, not the field names, decides which value
     * lands where.
     */
    public KeyturnerConfigUpdatedEvent(Parcel parcel) {
        name = parcel.readString();
        latitude = parcel.readFloat();
        longitude = parcel.readFloat();
        knobState = parcel.readByte();
        pairingEnabled = parcel.readByte() != 0;
        buttonEnabled = parcel.readByte() != 0;
        ledEnabled = parcel.readByte() != 0;
        ledBrightness = parcel.readByte();
        timezoneOffset = (short) parcel.readInt();
        dstMode = parcel.readByte();
        hasFob = parcel.readByte() != 0;
        fobAction1 = parcel.readByte();
        fobAction2 = parcel.readByte();
        fobAction3 = parcel.readByte();
        singleLock = parcel.readByte();
        advertisingMode = parcel.readByte();
        hasKeypad = parcel.readByte() != 0;
        // readValue returns Object and yields null when null was written, so the cast to Byte
        // keeps an absent keypad variant as null.
        pairedKeypadProductVariant = (Byte) parcel.readValue((Byte.class).getClassLoader());
        firmwareVersion = ParcelArrayHelper.readShortArray(parcel);
        hardwareRevision = ParcelArrayHelper.readShortArray(parcel);
        homekitStatus = parcel.readByte();
        timezoneId = (short) parcel.readInt();
        deviceType = parcel.readByte();
        transientState = parcel.readByte();
        wifiCapable = parcel.readByte() != 0;
        threadCapable = parcel.readByte() != 0;
        matterStatus = parcel.readByte();
        productVariant = parcel.readByte();
        capabilities = (Byte) parcel.readValue((Byte.class).getClassLoader());
        // Must come last because the base Event state sits after the subclass fields in the
        // parcel.
        readFromParcel(parcel);
    }

    /**
     * Gson skips transient fields by default, so this value never appears in JSON and reaches
     * other components only through the parcel.
     */
    public transient byte transientState;

    /** The opener's mode (capabilities) its config reply carries; null in a smart lock's config. */
    public Byte capabilities;

    /**
     * Exists so CREATOR can call a distinct overload; the tag argument is unused and construction
     * is the same as the one-argument Parcel constructor.
     */
    public KeyturnerConfigUpdatedEvent(Parcel parcel, ConfigEventConstructorTag configEventConstructorTag) {
        this(parcel);
    }
}
