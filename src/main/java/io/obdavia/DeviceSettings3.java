/*
 * Parses command 55's settings reply from a byte payload into fields read through getters.
 * readPayload reads a fixed run of single bytes and one short, and treats an optional trailing
 * byte as the auto-update setting. Only after all reads does it run Preconditions2 range checks on
 * a few fields. toString prints every parsed value.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DeviceSettings3 extends BleResponse {
    public short autoLockDuration;
    public boolean autoLockEnabled;
    public byte batteryType;
    public byte buttonDoublePressAction;
    public byte buttonSinglePressAction;
    public byte buzzerVolume;
    public boolean immediateAutoLockEnabled;
    public byte leaveHomeDuration;
    public byte nightModeEndTimeHour;
    public byte nightModeEndTimeMinute;
    public byte nightModeStartTimeHour;
    public byte nightModeStartTimeMinute;
    public byte relayTrigger;
    public short unlatchDuration;

    public boolean isAutoDetectBatteryType() {
        return this.autoDetectBatteryType;
    }

    public boolean autoDetectBatteryType;
    public boolean autoUnlockDisabled;
    /**
     * Null means the payload ended before the optional auto-update byte; otherwise it holds that
     * byte's true or false.
     */
    public Boolean autoUpdateEnabled = null;
    public boolean nightModeAutoLockEnabled;
    public boolean nightModeAutoUnlockDisabled;
    public boolean nightModeBuzzerDisabled;
    public boolean nightModeEnabled;
    public boolean nightModeImmediateLockOnStart;
    public byte supportedBatteryTypes;

    /**
     * Hands the raw payload to the inherited parse.
     */
    public DeviceSettings3(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 55;
    }

    /**
     * Needs at least 23 bytes: seven single bytes, the auto-detect flag, the unlatch byte, a
     * two-byte auto-lock duration, then twelve flag and time bytes. A shorter buffer makes
     * ByteBuffer.get throw BufferUnderflowException before any check runs. Single bytes stay
     * signed, so a raw 0xF0 volume reads back as -16.
     */
    @Override
    public void readPayload(ByteBuffer input) {
        this.buzzerVolume = input.get();
        this.relayTrigger = input.get();
        this.leaveHomeDuration = input.get();
        this.buttonSinglePressAction = input.get();
        this.buttonDoublePressAction = input.get();
        this.supportedBatteryTypes = input.get();
        this.batteryType = input.get();
        boolean autoUpdate = false;
        // A flag is true only for exactly 1; a raw 2 or 0xFF reads as false.
        this.autoDetectBatteryType = input.get() == 1;
        // This is one unsigned byte widened to short, so the range is 0..255. A raw 0xC8 becomes
        // 200.
        this.unlatchDuration = (short) (input.get() & 0xFF);
        // Read as a signed short in the buffer's byte order, so raw bytes 0xFF 0xFF give -1, not
        // 65535.
        this.autoLockDuration = input.getShort();
        this.autoUnlockDisabled = input.get() == 1;
        this.nightModeEnabled = input.get() == 1;
        this.nightModeStartTimeHour = input.get();
        this.nightModeStartTimeMinute = input.get();
        this.nightModeEndTimeHour = input.get();
        this.nightModeEndTimeMinute = input.get();
        this.nightModeAutoLockEnabled = input.get() == 1;
        this.nightModeAutoUnlockDisabled = input.get() == 1;
        this.nightModeImmediateLockOnStart = input.get() == 1;
        this.nightModeBuzzerDisabled = input.get() == 1;
        this.autoLockEnabled = input.get() == 1;
        this.immediateAutoLockEnabled = input.get() == 1;
        // A payload of exactly 23 bytes leaves autoUpdateEnabled null, which keeps 'not reported'
        // apart from false.
        if (input.hasRemaining()) {
            if (input.get() == 1) {
                autoUpdate = true;
            }
            this.autoUpdateEnabled = Boolean.valueOf(autoUpdate);
        }
        // The checks run after every field is assigned, so a failing check leaves an object
        // already holding all parsed values. The press actions are checked with 1 for single and 2
        // for double as the second argument.
        Preconditions2.checkLeaveHomeDuration(this.leaveHomeDuration);
        Preconditions2.checkButtonAction(this.buttonSinglePressAction, 1);
        Preconditions2.checkButtonAction(this.buttonDoublePressAction, 2);
        Preconditions2.checkBatteryType(this.batteryType);
        Preconditions2.checkAutoLockDuration(this.autoLockDuration);
    }

    public boolean isAutoLockEnabled() {
        return this.autoLockEnabled;
    }

    public boolean isAutoUnlockDisabled() {
        return this.autoUnlockDisabled;
    }

    /**
     * Boxed so it can be null; unboxing it without a null check throws NullPointerException when
     * the byte was absent.
     */
    public Boolean getAutoUpdateEnabled() {
        return this.autoUpdateEnabled;
    }

    public boolean isImmediateAutoLockEnabled() {
        return this.immediateAutoLockEnabled;
    }

    public short getAutoLockDuration() {
        return this.autoLockDuration;
    }

    public byte getBatteryType() {
        return this.batteryType;
    }

    public byte getButtonDoublePressAction() {
        return this.buttonDoublePressAction;
    }

    public byte getButtonSinglePressAction() {
        return this.buttonSinglePressAction;
    }

    public byte getBuzzerVolume() {
        return this.buzzerVolume;
    }

    public byte getLeaveHomeDuration() {
        return this.leaveHomeDuration;
    }

    public byte getNightModeEndTimeHour() {
        return this.nightModeEndTimeHour;
    }

    public byte getNightModeEndTimeMinute() {
        return this.nightModeEndTimeMinute;
    }

    public byte getNightModeStartTimeHour() {
        return this.nightModeStartTimeHour;
    }

    public byte getNightModeStartTimeMinute() {
        return this.nightModeStartTimeMinute;
    }

    public byte getSupportedBatteryTypes() {
        return this.supportedBatteryTypes;
    }

    public short getUnlatchDuration() {
        return this.unlatchDuration;
    }

    public boolean isNightModeAutoLockEnabled() {
        return this.nightModeAutoLockEnabled;
    }

    public boolean isNightModeAutoUnlockDisabled() {
        return this.nightModeAutoUnlockDisabled;
    }

    public boolean isNightModeBuzzerDisabled() {
        return this.nightModeBuzzerDisabled;
    }

    public boolean isNightModeEnabled() {
        return this.nightModeEnabled;
    }

    public boolean isNightModeImmediateLockOnStart() {
        return this.nightModeImmediateLockOnStart;
    }

    public byte getRelayTrigger() {
        return this.relayTrigger;
    }

    @Override
    public String toString() {
        // autoUpdateEnabled prints as null when the optional byte was missing, and signed bytes
        // print negative; a raw 0xC8 hour shows as -56.
        return getClass().getSimpleName() + "{buzzerVolume=" + ((int) this.buzzerVolume) + ", relayTrigger=" + ((int) this.relayTrigger) + ", leaveHomeDuration=" + ((int) this.leaveHomeDuration) + ", buttonSinglePressAction=" + ((int) this.buttonSinglePressAction) + ", buttonDoublePressAction=" + ((int) this.buttonDoublePressAction) + ", supportedBatteryTypes=" + ((int) this.supportedBatteryTypes) + ", batteryType=" + ((int) this.batteryType) + ", autoDetectBatteryType=" + this.autoDetectBatteryType + ", unlatchDuration=" + ((int) this.unlatchDuration) + ", autoLockDuration=" + ((int) this.autoLockDuration) + ", autoUnlockDisabled=" + this.autoUnlockDisabled + ", nightModeEnabled=" + this.nightModeEnabled + ", nightModeStartTimeHour=" + ((int) this.nightModeStartTimeHour) + ", nightModeStartTimeMinute=" + ((int) this.nightModeStartTimeMinute) + ", nightModeEndTimeHour=" + ((int) this.nightModeEndTimeHour) + ", nightModeEndTimeMinute=" + ((int) this.nightModeEndTimeMinute) + ", nightModeAutoLockEnabled=" + this.nightModeAutoLockEnabled + ", nightModeAutoUnlockDisabled=" + this.nightModeAutoUnlockDisabled + ", nightModeImmediateLockOnStart=" + this.nightModeImmediateLockOnStart + ", nightModeBuzzerDisabled=" + this.nightModeBuzzerDisabled + ", autoLockEnabled=" + this.autoLockEnabled + ", immediateAutoLockEnabled=" + this.immediateAutoLockEnabled + ", autoUpdateEnabled=" + this.autoUpdateEnabled + '}';
    }
}
