/*
 * Holds a snapshot of a door's advanced settings and moves it both as JSON and as an Android
 * Parcel. The settings cover buzzer, relay, button actions, battery type, unlatch and auto-lock
 * timing, a night-mode window with its flags, and an update flag. Gson maps each field to the key
 * in its SerializedName annotation. writeToParcel and the Parcel constructor encode the same
 * fields by position in declaration order, then the base Event state. Every value except
 * autoUpdateEnabled is a primitive that defaults to zero or false; autoUpdateEnabled is a boxed
 * Boolean that can be null.
 */
package io.obdavia.core.communication.event.door;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.obdavia.core.communication.event.Event;

public class DoorAdvancedConfigUpdatedEvent extends Event {
    /**
     * Android rebuilds instances through this public static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DoorAdvancedConfigUpdatedEvent> CREATOR = new Parcelable.Creator<DoorAdvancedConfigUpdatedEvent>() {
        @Override
        public DoorAdvancedConfigUpdatedEvent createFromParcel(Parcel in) {
            return new DoorAdvancedConfigUpdatedEvent(in);
        }

        @Override
        public DoorAdvancedConfigUpdatedEvent[] newArray(int size) {
            return new DoorAdvancedConfigUpdatedEvent[size];
        }
    };

    /**
     * Leaves every primitive at zero or false and autoUpdateEnabled null, the state that Gson or
     * setter calls then fill in.
     */
    public DoorAdvancedConfigUpdatedEvent() {
    }

    /**
     * The annotation string, not the Java field name, is the JSON key. Renaming a field leaves the
     * JSON format unchanged, but editing a string changes which key is read and written.
     */
    @SerializedName("buzzer_volume")
    private byte buzzerVolume;
    @SerializedName("relay_trigger")
    private byte relayTrigger;
    @SerializedName("lock_n_go_timeout")
    private byte lockNGoTimeout;
    @SerializedName("single_button_press_action")
    private byte singleButtonPressAction;
    @SerializedName("double_button_press_action")
    private byte doubleButtonPressAction;
    @SerializedName("supported_battery_types")
    private byte supportedBatteryTypes;
    @SerializedName("battery_type")
    private byte batteryType;
    @SerializedName("automatic_battery_type_detection")
    private boolean automaticBatteryTypeDetection;
    /**
     * unlatchDuration and autoLockTimeout are the only short fields. In the parcel they are
     * written and read as ints.
     */
    @SerializedName("unlatch_duration")
    private short unlatchDuration;
    @SerializedName("auto_lock_timeout")
    private short autoLockTimeout;
    @SerializedName("auto_unlock_disabled")
    private boolean autoUnlockDisabled;
    @SerializedName("nightmode_enabled")
    private boolean nightmodeEnabled;
    /**
     * The night-mode start and end times are split into separate hour and minute bytes, with no
     * range check in this class. For example, 22:30 would be hour 22 and minute 30.
     */
    @SerializedName("nightmode_start_time_hour")
    private byte nightmodeStartTimeHour;
    @SerializedName("nightmode_start_time_minute")
    private byte nightmodeStartTimeMinute;
    @SerializedName("nightmode_end_time_hour")
    private byte nightmodeEndTimeHour;
    @SerializedName("nightmode_end_time_minute")
    private byte nightmodeEndTimeMinute;
    @SerializedName("nightmode_auto_lock_enabled")
    private boolean nightmodeAutoLockEnabled;
    @SerializedName("nightmode_auto_unlock_disabled")
    private boolean nightmodeAutoUnlockDisabled;
    @SerializedName("nightmode_immediate_lock_on_start")
    private boolean nightmodeImmediateLockOnStart;
    /**
     * This key spells night_mode with an underscore, unlike the nightmode_ keys around it. It must
     * stay exactly as written to match the JSON it maps.
     */
    @SerializedName("night_mode_buzzer_disabled")
    private boolean nightModeBuzzerDisabled;
    @SerializedName("auto_lock_enabled")
    private boolean autoLockEnabled;
    @SerializedName("immediate_auto_lock_enabled")
    private boolean immediateAutoLockEnabled;
    /**
     * Boxed so that a missing or explicit null JSON value stays null instead of becoming false.
     * Callers that unbox it must handle null.
     */
    @SerializedName("auto_update_enabled")
    private Boolean autoUpdateEnabled;

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_DOOR_ADVANCED_CONFIG_UPDATED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class has no getBuzzerVolume; the value set by setBuzzerVolume is read through this
     * suffixed name.
     */
    public byte getBuzzerVolume2() {
        return this.buzzerVolume;
    }

    public void setBuzzerVolume(byte buzzerVolume) {
        this.buzzerVolume = buzzerVolume;
    }

    public byte getRelayTrigger() {
        return this.relayTrigger;
    }

    public void setRelayTrigger(byte relayTrigger) {
        this.relayTrigger = relayTrigger;
    }

    public byte getLockNGoTimeout() {
        return this.lockNGoTimeout;
    }

    public void setLockNGoTimeout(byte lockNGoTimeout) {
        this.lockNGoTimeout = lockNGoTimeout;
    }

    /**
     * The value set by setSingleButtonPressAction is read back only through this suffixed name.
     */
    public byte getSingleButtonPressAction2() {
        return this.singleButtonPressAction;
    }

    public void setSingleButtonPressAction(byte singleButtonPressAction) {
        this.singleButtonPressAction = singleButtonPressAction;
    }

    public byte getDoubleButtonPressAction() {
        return this.doubleButtonPressAction;
    }

    public void setDoubleButtonPressAction(byte doubleButtonPressAction) {
        this.doubleButtonPressAction = doubleButtonPressAction;
    }

    public byte getSupportedBatteryTypes() {
        return this.supportedBatteryTypes;
    }

    public void setSupportedBatteryTypes(byte supportedBatteryTypes) {
        this.supportedBatteryTypes = supportedBatteryTypes;
    }

    public byte getBatteryType() {
        return this.batteryType;
    }

    public void setBatteryType(byte batteryType) {
        this.batteryType = batteryType;
    }

    /**
     * The value set by setAutomaticBatteryTypeDetection is read back only through this suffixed
     * name.
     */
    public boolean getAutomaticBatteryTypeDetection2() {
        return this.automaticBatteryTypeDetection;
    }

    public void setAutomaticBatteryTypeDetection(boolean automaticBatteryTypeDetection) {
        this.automaticBatteryTypeDetection = automaticBatteryTypeDetection;
    }

    public short getUnlatchDuration() {
        return this.unlatchDuration;
    }

    public void setUnlatchDuration(short unlatchDuration) {
        this.unlatchDuration = unlatchDuration;
    }

    public short getAutoLockTimeout() {
        return this.autoLockTimeout;
    }

    public void setAutoLockTimeout(short autoLockTimeout) {
        this.autoLockTimeout = autoLockTimeout;
    }

    public boolean getAutoUnlockDisabled() {
        return this.autoUnlockDisabled;
    }

    public void setAutoUnlockDisabled(boolean autoUnlockDisabled) {
        this.autoUnlockDisabled = autoUnlockDisabled;
    }

    public boolean getNightmodeEnabled() {
        return this.nightmodeEnabled;
    }

    public void setNightmodeEnabled(boolean nightmodeEnabled) {
        this.nightmodeEnabled = nightmodeEnabled;
    }

    public byte getNightmodeStartTimeHour() {
        return this.nightmodeStartTimeHour;
    }

    public void setNightmodeStartTimeHour(byte nightmodeStartTimeHour) {
        this.nightmodeStartTimeHour = nightmodeStartTimeHour;
    }

    public byte getNightmodeStartTimeMinute() {
        return this.nightmodeStartTimeMinute;
    }

    public void setNightmodeStartTimeMinute(byte nightmodeStartTimeMinute) {
        this.nightmodeStartTimeMinute = nightmodeStartTimeMinute;
    }

    public byte getNightmodeEndTimeHour() {
        return this.nightmodeEndTimeHour;
    }

    public void setNightmodeEndTimeHour(byte nightmodeEndTimeHour) {
        this.nightmodeEndTimeHour = nightmodeEndTimeHour;
    }

    public byte getNightmodeEndTimeMinute() {
        return this.nightmodeEndTimeMinute;
    }

    public void setNightmodeEndTimeMinute(byte nightmodeEndTimeMinute) {
        this.nightmodeEndTimeMinute = nightmodeEndTimeMinute;
    }

    public boolean getNightmodeAutoLockEnabled() {
        return this.nightmodeAutoLockEnabled;
    }

    public void setNightmodeAutoLockEnabled(boolean nightmodeAutoLockEnabled) {
        this.nightmodeAutoLockEnabled = nightmodeAutoLockEnabled;
    }

    public boolean getNightmodeAutoUnlockDisabled() {
        return this.nightmodeAutoUnlockDisabled;
    }

    public void setNightmodeAutoUnlockDisabled(boolean nightmodeAutoUnlockDisabled) {
        this.nightmodeAutoUnlockDisabled = nightmodeAutoUnlockDisabled;
    }

    public boolean getNightmodeImmediateLockOnStart() {
        return this.nightmodeImmediateLockOnStart;
    }

    public void setNightmodeImmediateLockOnStart(boolean nightmodeImmediateLockOnStart) {
        this.nightmodeImmediateLockOnStart = nightmodeImmediateLockOnStart;
    }

    public boolean getNightModeBuzzerDisabled() {
        return this.nightModeBuzzerDisabled;
    }

    public void setNightModeBuzzerDisabled(boolean nightModeBuzzerDisabled) {
        this.nightModeBuzzerDisabled = nightModeBuzzerDisabled;
    }

    public boolean getAutoLockEnabled() {
        return this.autoLockEnabled;
    }

    public void setAutoLockEnabled(boolean autoLockEnabled) {
        this.autoLockEnabled = autoLockEnabled;
    }

    public boolean getImmediateAutoLockEnabled() {
        return this.immediateAutoLockEnabled;
    }

    public void setImmediateAutoLockEnabled(boolean immediateAutoLockEnabled) {
        this.immediateAutoLockEnabled = immediateAutoLockEnabled;
    }

    /**
     * Can return null when the value was never set or arrived as null.
     */
    public Boolean getAutoUpdateEnabled() {
        return this.autoUpdateEnabled;
    }

    public void setAutoUpdateEnabled(Boolean autoUpdateEnabled) {
        this.autoUpdateEnabled = autoUpdateEnabled;
    }

    /**
     * Writes the fields in declaration order. The Parcel constructor must read the same types in
     * the same order, since the parcel holds only raw values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(buzzerVolume);
        dest.writeByte(relayTrigger);
        dest.writeByte(lockNGoTimeout);
        dest.writeByte(singleButtonPressAction);
        dest.writeByte(doubleButtonPressAction);
        dest.writeByte(supportedBatteryTypes);
        dest.writeByte(batteryType);
        // Booleans are stored as one byte each, 1 or 0.
        dest.writeByte(automaticBatteryTypeDetection ? (byte) 1 : (byte) 0);
        // The short is widened to int and narrowed back on read. For example, short -1 is written
        // as int -1 and cast back to short -1, so every short value returns unchanged.
        dest.writeInt(unlatchDuration);
        dest.writeInt(autoLockTimeout);
        dest.writeByte(autoUnlockDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(nightmodeEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(nightmodeStartTimeHour);
        dest.writeByte(nightmodeStartTimeMinute);
        dest.writeByte(nightmodeEndTimeHour);
        dest.writeByte(nightmodeEndTimeMinute);
        dest.writeByte(nightmodeAutoLockEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(nightmodeAutoUnlockDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(nightmodeImmediateLockOnStart ? (byte) 1 : (byte) 0);
        dest.writeByte(nightModeBuzzerDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(autoLockEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(immediateAutoLockEnabled ? (byte) 1 : (byte) 0);
        // writeValue stores a type tag before the value, so null is written and read back as null
        // without a separate presence flag.
        dest.writeValue(autoUpdateEnabled);
        // The base state goes last, matching readFromParcel at the end of the constructor.
        writeBaseToParcel(dest, flags);
    }

    /**
     * Mirrors writeToParcel step by step. One extra or missing read would misalign every later
     * field and the base state.
     */
    public DoorAdvancedConfigUpdatedEvent(Parcel in) {
        buzzerVolume = in.readByte();
        relayTrigger = in.readByte();
        lockNGoTimeout = in.readByte();
        singleButtonPressAction = in.readByte();
        doubleButtonPressAction = in.readByte();
        supportedBatteryTypes = in.readByte();
        batteryType = in.readByte();
        automaticBatteryTypeDetection = in.readByte() != 0;
        // The narrowing casts here and on the next line undo the int widening done on write.
        unlatchDuration = (short) in.readInt();
        autoLockTimeout = (short) in.readInt();
        autoUnlockDisabled = in.readByte() != 0;
        nightmodeEnabled = in.readByte() != 0;
        nightmodeStartTimeHour = in.readByte();
        nightmodeStartTimeMinute = in.readByte();
        nightmodeEndTimeHour = in.readByte();
        nightmodeEndTimeMinute = in.readByte();
        nightmodeAutoLockEnabled = in.readByte() != 0;
        nightmodeAutoUnlockDisabled = in.readByte() != 0;
        nightmodeImmediateLockOnStart = in.readByte() != 0;
        nightModeBuzzerDisabled = in.readByte() != 0;
        autoLockEnabled = in.readByte() != 0;
        immediateAutoLockEnabled = in.readByte() != 0;
        // readValue returns null or a Boolean according to the tag that writeValue stored, so the
        // cast works in both cases.
        autoUpdateEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        readFromParcel(in);
    }
}
