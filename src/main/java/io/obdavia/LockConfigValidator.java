package io.obdavia;

/**
 * Checks of smart lock configuration values, as {@link Preconditions2} does for the other protocol values: a field
 * against what its wire type holds, hours and minutes against the clock. Out of range throws
 * IllegalArgumentException; the is* forms answer instead.
 */
public final class LockConfigValidator {

    private LockConfigValidator() {
    }

    public static void validateHour(byte hour) {
        Preconditions2.checkHour(hour);
    }

    public static void validateMinute(byte minute) {
        Preconditions2.checkMinute(minute);
    }

    public static void validateTimeHour(byte hour) {
        Preconditions2.checkHour(hour);
    }

    public static void validateTimeMinute(byte minute) {
        Preconditions2.checkMinute(minute);
    }

    public static boolean isValidLockAction(byte lockAction) {
        return Preconditions2.fitsUint8(lockAction);
    }

    public static void checkLockAction(byte lockAction) {
        Preconditions2.checkLockAction(lockAction);
    }

    public static void validateLockAction(byte lockAction) {
        Preconditions2.checkLockAction(lockAction);
    }

    public static boolean isKnownSource(byte source) {
        return Preconditions2.fitsUint8(source);
    }

    public static void checkButtonAction(byte buttonAction, int index) {
        Preconditions2.checkButtonAction(buttonAction, index);
    }

    public static void checkLeaveHomeDuration(byte duration) {
        Preconditions2.checkLeaveHomeDuration(duration);
    }

    public static void checkBatteryType(byte batteryType) {
        Preconditions2.checkBatteryType(batteryType);
    }

    public static void checkAutoLockDuration(short duration) {
        Preconditions2.checkAutoLockDuration(duration);
    }

    public static void checkUnlockedOffset(short offset) {
        Preconditions2.checkUint16(offset, "unlocked offset");
    }

    public static void checkUnlockedToLockedOffset(short offset) {
        Preconditions2.checkUint16(offset, "unlocked to locked offset");
    }

    public static void checkSingleLockedOffset(short offset) {
        Preconditions2.checkUint16(offset, "single locked offset");
    }

    public static void checkLockedOffset(short offset) {
        Preconditions2.checkUint16(offset, "locked offset");
    }

    // The names LockSettingsMessage checks the advanced config it writes under (the fields of the advanced config
    // read, LockConfigurationState, in the same order): the four position offsets, the leave home duration, the
    // button actions, the battery type and the auto lock duration.
    public static void validateOpenDuration(short offset) {
        checkUnlockedOffset(offset);
    }

    public static void validateCloseDuration(short offset) {
        checkLockedOffset(offset);
    }

    public static void validateRingDuration(short offset) {
        checkSingleLockedOffset(offset);
    }

    public static void validateUnlockDuration(short offset) {
        checkUnlockedToLockedOffset(offset);
    }

    public static void validatePrimaryMode(byte leaveHomeDuration) {
        checkLeaveHomeDuration(leaveHomeDuration);
    }

    public static void validateMode(byte buttonAction, int index) {
        checkButtonAction(buttonAction, index);
    }

    public static void validateQuaternaryMode(byte batteryType) {
        checkBatteryType(batteryType);
    }

    public static boolean isValidAutoLockDuration(short duration) {
        return Preconditions2.fitsUint16(duration);
    }

    public static void validateTag(short tag) {
        Preconditions2.checkUint16(tag, "tag");
    }

    /** The maintenance PIN goes on the wire as an int (putInt): every int value fits. */
    public static void validatePin(int pin) {
    }
}
