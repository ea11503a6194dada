/*
 * Holds a full keyturner advanced configuration snapshot as a parcelable Event whose fields also
 * carry Gson SerializedName keys, so the same object maps to snake_case JSON names. Parcel
 * serialization uses a fixed field order shared by writeToParcel and the Parcel constructor, with
 * the base Event data last. Primitive fields are always sent: shorts widened to ints, booleans as
 * 1 or 0 bytes, and bytes as they are. The six boxed Boolean and Byte fields go through writeValue
 * and readValue, so null survives the round trip as distinct from false or zero.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.obdavia.core.communication.event.Event;

public class KeyturnerAdvancedConfigUpdatedEvent extends Event
{
    /**
     * Recreates the event through the Parcel constructor, which reads back every config field
     * before the base data.
     */
    public static final Parcelable.Creator<KeyturnerAdvancedConfigUpdatedEvent> CREATOR = new Parcelable.Creator<KeyturnerAdvancedConfigUpdatedEvent>()
    {
        @Override
        public KeyturnerAdvancedConfigUpdatedEvent createFromParcel(Parcel parcel)
        {
            return new KeyturnerAdvancedConfigUpdatedEvent(parcel);
        }

        @Override
        public KeyturnerAdvancedConfigUpdatedEvent[] newArray(int size)
        {
            return new KeyturnerAdvancedConfigUpdatedEvent[size];
        }
    };
    /**
     * Each SerializedName sets the JSON key Gson uses for the field, independent of the Java name;
     * renaming a field keeps the JSON unchanged, but changing a key changes the format.
     */
    @SerializedName("auto_lock_timeout")
    private short autoLockTimeout;
    @SerializedName("battery_type")
    private byte batteryType;
    @SerializedName("detached_cylinder")
    private boolean detachedCylinder;
    @SerializedName("automatic_battery_type_detection")
    private boolean automaticBatteryTypeDetection;
    @SerializedName("double_button_press_action")
    private byte doubleButtonPressAction;
    /**
     * Degree and duration values are shorts; the parcel format sends them as ints and narrows them
     * back on read.
     */
    @SerializedName("locked_position_offset_degrees")
    private short lockedPositionOffsetDegrees;
    @SerializedName("lock_n_go_timeout")
    private byte lockNGoTimeout;
    @SerializedName("nightmode_enabled")
    private boolean nightmodeEnabled;
    /**
     * Night mode start and end are stored as separate hour and minute bytes with no range check,
     * and the class never combines them into a single time value.
     */
    @SerializedName("nightmode_end_time_hour")
    private byte nightmodeEndTimeHour;
    @SerializedName("nightmode_end_time_minute")
    private byte nightmodeEndTimeMinute;
    @SerializedName("nightmode_auto_lock_enabled")
    private boolean nightmodeAutoLockEnabled;
    @SerializedName("nightmode_auto_unlock_disabled")
    private boolean nightmodeAutoUnlockDisabled;
    @SerializedName("nightmode_start_time_hour")
    private byte nightmodeStartTimeHour;
    @SerializedName("nightmode_start_time_minute")
    private byte nightmodeStartTimeMinute;
    @SerializedName("single_button_press_action")
    private byte singleButtonPressAction;
    @SerializedName("auto_unlock_disabled")
    private boolean autoUnlockDisabled;
    @SerializedName("single_locked_position_offset_degrees")
    private short singleLockedPositionOffsetDegrees;
    @SerializedName("total_degrees")
    private short totalDegrees;
    @SerializedName("unlatch_duration")
    private short unlatchDuration;
    @SerializedName("unlocked_position_offset_degrees")
    private short unlockedPositionOffsetDegrees;
    @SerializedName("unlocked_to_locked_transition_offset_degrees")
    private short unlockedToLockedTransitionOffsetDegrees;
    /**
     * The boxed fields from here on can be null, unlike the primitive fields above, which default
     * to false or zero. Their getters return the wrapper, so assigning a null result to a
     * primitive throws NullPointerException.
     */
    @SerializedName("nightmode_immediate_lock_on_start")
    private Boolean nightmodeImmediateLockOnStart;
    @SerializedName("auto_lock_enabled")
    private Boolean autoLockEnabled;
    @SerializedName("immediate_auto_lock_enabled")
    private Boolean immediateAutoLockEnabled;
    @SerializedName("auto_update_enabled")
    private Boolean autoUpdateEnabled;
    /**
     * speedMode is a Byte rather than a byte so that it can be null; the class never interprets
     * its values.
     */
    @SerializedName("speed_mode")
    private Byte speedMode;
    @SerializedName("slow_speed_during_night_mode")
    private Boolean slowSpeedDuringNightMode;

    /**
     * Returns the wrapper as stored, which may be null.
     */
    public Boolean getImmediateAutoLockEnabled()
    {
        return this.immediateAutoLockEnabled;
    }

    public boolean isNightmodeAutoLockEnabled()
    {
        return nightmodeAutoLockEnabled;
    }

    public byte getLockNGoTimeout()
    {
        return lockNGoTimeout;
    }

    public boolean isNightmodeAutoUnlockDisabled()
    {
        return nightmodeAutoUnlockDisabled;
    }

    public short getLockedPositionOffsetDegrees()
    {
        return lockedPositionOffsetDegrees;
    }

    public boolean isNightmodeEnabled()
    {
        return nightmodeEnabled;
    }

    public byte getNightmodeEndTimeHour()
    {
        return nightmodeEndTimeHour;
    }

    /**
     * Setters store values as given; none of them clamps degrees, timeouts, times or action codes.
     */
    public void setAutomaticBatteryTypeDetection(boolean automaticBatteryTypeDetection)
    {
        this.automaticBatteryTypeDetection = automaticBatteryTypeDetection;
    }

    public void setAutoLockTimeout(short autoLockTimeout)
    {
        this.autoLockTimeout = autoLockTimeout;
    }

    public void setAutoLockEnabled(Boolean autoLockEnabled)
    {
        this.autoLockEnabled = autoLockEnabled;
    }

    public void setAutoUnlockDisabled(boolean autoUnlockDisabled)
    {
        this.autoUnlockDisabled = autoUnlockDisabled;
    }

    public void setAutoUpdateEnabled(Boolean autoUpdateEnabled)
    {
        this.autoUpdateEnabled = autoUpdateEnabled;
    }

    public void setBatteryType(byte batteryType)
    {
        this.batteryType = batteryType;
    }

    public void setDoubleButtonPressAction(byte doubleButtonPressAction)
    {
        this.doubleButtonPressAction = doubleButtonPressAction;
    }

    public void setSingleButtonPressAction(byte singleButtonPressAction)
    {
        this.singleButtonPressAction = singleButtonPressAction;
    }

    public void setDetachedCylinder(boolean detachedCylinder)
    {
        this.detachedCylinder = detachedCylinder;
    }

    public void setImmediateAutoLockEnabled(Boolean immediateAutoLockEnabled)
    {
        this.immediateAutoLockEnabled = immediateAutoLockEnabled;
    }

    public void setLockNGoTimeout(byte lockNGoTimeout)
    {
        this.lockNGoTimeout = lockNGoTimeout;
    }

    public void setLockedPositionOffsetDegrees(short lockedPositionOffsetDegrees)
    {
        this.lockedPositionOffsetDegrees = lockedPositionOffsetDegrees;
    }

    public void setNightmodeAutoLockEnabled(boolean nightmodeAutoLockEnabled)
    {
        this.nightmodeAutoLockEnabled = nightmodeAutoLockEnabled;
    }

    public void setNightmodeAutoUnlockDisabled(boolean nightmodeAutoUnlockDisabled)
    {
        this.nightmodeAutoUnlockDisabled = nightmodeAutoUnlockDisabled;
    }

    public void setNightmodeEnabled(boolean nightmodeEnabled)
    {
        this.nightmodeEnabled = nightmodeEnabled;
    }

    @Override
    public String getEventName()
    {
        return "io.obdavia.EVENT_KEYTURNER_ADVANCED_CONFIG_UPDATED";
    }

    public void setNightmodeEndTimeHour(byte nightmodeEndTimeHour)
    {
        this.nightmodeEndTimeHour = nightmodeEndTimeHour;
    }

    public void setNightmodeEndTimeMinute(byte nightmodeEndTimeMinute)
    {
        this.nightmodeEndTimeMinute = nightmodeEndTimeMinute;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setNightmodeImmediateLockOnStart(Boolean nightmodeImmediateLockOnStart)
    {
        this.nightmodeImmediateLockOnStart = nightmodeImmediateLockOnStart;
    }

    public void setNightmodeStartTimeHour(byte nightmodeStartTimeHour)
    {
        this.nightmodeStartTimeHour = nightmodeStartTimeHour;
    }

    public byte getNightmodeEndTimeMinute()
    {
        return nightmodeEndTimeMinute;
    }

    public void setNightmodeStartTimeMinute(byte nightmodeStartTimeMinute)
    {
        this.nightmodeStartTimeMinute = nightmodeStartTimeMinute;
    }

    public Boolean getNightmodeImmediateLockOnStart()
    {
        return nightmodeImmediateLockOnStart;
    }

    public void setSingleLockedPositionOffsetDegrees(short singleLockedPositionOffsetDegrees)
    {
        this.singleLockedPositionOffsetDegrees = singleLockedPositionOffsetDegrees;
    }

    public byte getNightmodeStartTimeHour()
    {
        return nightmodeStartTimeHour;
    }

    public byte getNightmodeStartTimeMinute()
    {
        return this.nightmodeStartTimeMinute;
    }

    public short getSingleLockedPositionOffsetDegrees()
    {
        return singleLockedPositionOffsetDegrees;
    }

    public void setSlowSpeedDuringNightMode(Boolean slowSpeedDuringNightMode)
    {
        this.slowSpeedDuringNightMode = slowSpeedDuringNightMode;
    }

    public Boolean getSlowSpeedDuringNightMode()
    {
        return this.slowSpeedDuringNightMode;
    }

    public Byte getSpeedMode()
    {
        return speedMode;
    }

    public short getTotalDegrees()
    {
        return totalDegrees;
    }

    public short getUnlatchDuration()
    {
        return unlatchDuration;
    }

    public short getUnlockedPositionOffsetDegrees()
    {
        return unlockedPositionOffsetDegrees;
    }

    public void setSpeedMode(Byte speedMode)
    {
        this.speedMode = speedMode;
    }

    public short getUnlockedToLockedTransitionOffsetDegrees()
    {
        return unlockedToLockedTransitionOffsetDegrees;
    }

    public void setTotalDegrees(short totalDegrees)
    {
        this.totalDegrees = totalDegrees;
    }

    public boolean isAutomaticBatteryTypeDetection()
    {
        return automaticBatteryTypeDetection;
    }

    public void setUnlatchDuration(short unlatchDuration)
    {
        this.unlatchDuration = unlatchDuration;
    }

    public short getAutoLockTimeout()
    {
        return this.autoLockTimeout;
    }

    public void setUnlockedPositionOffsetDegrees(short unlockedPositionOffsetDegrees)
    {
        this.unlockedPositionOffsetDegrees = unlockedPositionOffsetDegrees;
    }

    public Boolean getAutoLockEnabled()
    {
        return this.autoLockEnabled;
    }

    public boolean isAutoUnlockDisabled()
    {
        return this.autoUnlockDisabled;
    }

    public void setUnlockedToLockedTransitionOffsetDegrees(short unlockedToLockedTransitionOffsetDegrees)
    {
        this.unlockedToLockedTransitionOffsetDegrees = unlockedToLockedTransitionOffsetDegrees;
    }

    public Boolean getAutoUpdateEnabled()
    {
        return autoUpdateEnabled;
    }

    public byte getBatteryType()
    {
        return this.batteryType;
    }

    public byte getDoubleButtonPressAction()
    {
        return this.doubleButtonPressAction;
    }

    public boolean isDetachedCylinder()
    {
        return this.detachedCylinder;
    }

    public byte getSingleButtonPressAction()
    {
        return this.singleButtonPressAction;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Parcel order: the five degree shorts as ints, then the lock'n'go timeout, button action,
        // cylinder and battery bytes, the two duration shorts, auto-unlock, the night mode flag,
        // times and options, and last the six nullable values. The Parcel constructor must follow
        // exactly this sequence.
        parcel.writeInt(this.totalDegrees);
        parcel.writeInt(this.unlockedPositionOffsetDegrees);
        parcel.writeInt(this.lockedPositionOffsetDegrees);
        parcel.writeInt(this.singleLockedPositionOffsetDegrees);
        parcel.writeInt(this.unlockedToLockedTransitionOffsetDegrees);
        // Bytes are written raw, so negative values such as -1 round-trip unchanged.
        parcel.writeByte(this.lockNGoTimeout);
        parcel.writeByte(this.singleButtonPressAction);
        parcel.writeByte(this.doubleButtonPressAction);
        // Each boolean is encoded as 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte((byte)(this.detachedCylinder?1:0));
        parcel.writeByte(this.batteryType);
        parcel.writeByte((byte)(this.automaticBatteryTypeDetection?1:0));
        // unlatchDuration and autoLockTimeout are shorts written as ints; for example, 1800
        // becomes the int 1800 and is cast back to the short 1800.
        parcel.writeInt(this.unlatchDuration);
        parcel.writeInt(this.autoLockTimeout);
        parcel.writeByte((byte)(this.autoUnlockDisabled?1:0));
        parcel.writeByte((byte)(this.nightmodeEnabled?1:0));
        parcel.writeByte(this.nightmodeStartTimeHour);
        parcel.writeByte(this.nightmodeStartTimeMinute );
        parcel.writeByte(this.nightmodeEndTimeHour);
        parcel.writeByte(this.nightmodeEndTimeMinute);
        parcel.writeByte((byte)(this.nightmodeAutoLockEnabled?1:0));
        parcel.writeByte((byte)(this.nightmodeAutoUnlockDisabled?1:0));
        // writeValue writes a type tag followed by the value, or only a null tag, so these fields
        // keep null distinct from false and zero after the round trip.
        parcel.writeValue(this.nightmodeImmediateLockOnStart);
        parcel.writeValue(this.autoLockEnabled);
        parcel.writeValue(this.immediateAutoLockEnabled);
        parcel.writeValue(this.autoUpdateEnabled);
        parcel.writeValue(this.speedMode);
        parcel.writeValue(this.slowSpeedDuringNightMode);
        // Base Event data comes after every config field and is read last by the constructor.
        this.writeBaseToParcel(parcel, flags);
    }

    /**
     * Leaves primitive fields at false or zero and the boxed fields null until they are set.
     */
    public KeyturnerAdvancedConfigUpdatedEvent()
    {
    }

    public KeyturnerAdvancedConfigUpdatedEvent(Parcel parcel)
    {
        // Each short was widened on write, so the narrowing cast restores the original value
        // exactly for any short.
        this.totalDegrees = (short)parcel.readInt();
        this.unlockedPositionOffsetDegrees = (short) parcel.readInt();
        this.lockedPositionOffsetDegrees = (short) parcel.readInt();
        this.singleLockedPositionOffsetDegrees = (short)parcel.readInt();
        this.unlockedToLockedTransitionOffsetDegrees = (short) parcel.readInt();
        this.lockNGoTimeout = parcel.readByte();
        this.singleButtonPressAction = parcel.readByte();
        this.doubleButtonPressAction = parcel.readByte();
        // Non-zero means true, matching the 1 or 0 encoding used in writeToParcel.
        this.detachedCylinder = parcel.readByte() != 0;
        this.batteryType = parcel.readByte();
        this.automaticBatteryTypeDetection = parcel.readByte() != 0;
        this.unlatchDuration = (short)parcel.readInt();
        this.autoLockTimeout = (short)parcel.readInt();
        this.autoUnlockDisabled = parcel.readByte() != 0;
        this.nightmodeEnabled = parcel.readByte() != 0;
        this.nightmodeStartTimeHour = parcel.readByte();
        this.nightmodeStartTimeMinute = parcel.readByte();
        this.nightmodeEndTimeHour = parcel.readByte();
        this.nightmodeEndTimeMinute = parcel.readByte();
        this.nightmodeAutoLockEnabled = parcel.readByte() != 0;
        this.nightmodeAutoUnlockDisabled = parcel.readByte() != 0;
        // readValue returns null when null was written, so the cast yields a null Boolean rather
        // than false.
        this.nightmodeImmediateLockOnStart = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
        this.autoLockEnabled = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
        this.immediateAutoLockEnabled = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
        this.autoUpdateEnabled = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
        // speedMode is a nullable Byte and is read back the same way as the Boolean values.
        this.speedMode = (Byte)parcel.readValue(Byte.class.getClassLoader());
        this.slowSpeedDuringNightMode = (Boolean)parcel.readValue(Boolean.class.getClassLoader());

        // Reads the base data that writeToParcel appended last.
        this.readFromParcel(parcel);
    }
}
