/*
 * Each named check passes its value and a field name to checkUint8, checkUint16 or a range test,
 * and all of these end in require, which throws with the text "invalid <name>: <value>".
 * Parameters declared as byte or short are widened to int before the test. The check and
 * assertState forms are different: they test a condition rather than a value and throw
 * IllegalStateException.
 */
package io.obdavia;

/**
 * Checks of protocol values before they are sent or after they are read. The protocol names no valid range for
 * most fields, so a field is checked against what its wire type can hold (a uint8 as 0..255, also read as a signed
 * byte: -128..255; a uint16 likewise: -32768..65535); hours, minutes and seconds against the clock's ranges. A value
 * out of range throws IllegalArgumentException; the isValid* forms answer instead of throwing.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    /**
     * The wire byte 0xC8 arrives as the signed byte -56, and the same field given as an int is
     * 200; both lie in -128..255 and pass, while 256 and -129 fail.
     */
    static boolean fitsUint8(int value) {
        return value >= Byte.MIN_VALUE && value <= 0xFF;
    }

    /**
     * The same idea for two bytes: 0xFFFF is -1 as a short and 65535 as an int, and both pass,
     * while 65536 fails.
     */
    static boolean fitsUint16(int value) {
        return value >= Short.MIN_VALUE && value <= 0xFFFF;
    }

    /**
     * The value is taken as a long so that bytes, shorts and ints all print as plain numbers; for
     * example, require(false, "hour", 24) throws "invalid hour: 24".
     */
    static void require(boolean valid, String name, long value) {
        if (!valid) {
            throw new IllegalArgumentException("invalid " + name + ": " + value);
        }
    }

    static void checkUint8(int value, String name) {
        require(fitsUint8(value), name, value);
    }

    static void checkUint16(int value, String name) {
        require(fitsUint16(value), name, value);
    }

    /** An hour of the day, 0..23. */
    public static void checkHour(byte hour) {
        // Here the signed byte matters: a wire byte of 0xC8 reads as -56 and fails, as does 24.
        require(hour >= 0 && hour <= 23, "hour", hour);
    }

    /** A minute of the hour, 0..59. */
    public static void checkMinute(byte minute) {
        require(minute >= 0 && minute <= 59, "minute", minute);
    }

    public static void checkWeekdayHour(byte hour) {
        checkHour(hour);
    }

    public static void checkWeekdayMinute(byte minute) {
        checkMinute(minute);
    }

    /** Part 1 is the hour (0..23), 2 the minute and 3 the second (0..59). */
    public static void checkTimeComponent(byte value, int part) {
        // Any part other than 1 is held to 59, and any part other than 1 or 2 is named second in
        // the message; checkTimeComponent((byte) 60, 2) throws "invalid minute: 60".
        require(value >= 0 && value <= (part == 1 ? 23 : 59), part == 1 ? "hour" : part == 2 ? "minute" : "second", value);
    }

    /**
     * Throws IllegalStateException with no message, not the IllegalArgumentException that the
     * range checks throw.
     */
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void assertState(boolean expression) {
        check(expression);
    }

    /**
     * A byte argument resolves to this overload rather than to check(boolean), so this is a uint8
     * range check that throws IllegalArgumentException.
     */
    public static void check(byte state) {
        checkUint8(state, "state");
    }

    public static boolean isValidNukiState(byte nukiState) {
        return fitsUint8(nukiState);
    }

    /**
     * Takes an int, so unlike the byte forms it can answer false, for example for 256 or -129.
     */
    public static boolean isValidLockState(int lockState) {
        return fitsUint8(lockState);
    }

    public static boolean isValidTrigger(byte trigger) {
        return fitsUint8(trigger);
    }

    /**
     * Every byte lies within -128..127, which is inside fitsUint8's range, so this check and the
     * others below that take a byte parameter pass every value they can receive.
     */
    public static void checkLockAction(byte lockAction) {
        checkUint8(lockAction, "lock action");
    }

    public static void checkFobAction(byte fobAction, int index) {
        checkUint8(fobAction, "fob action " + index);
    }

    public static void checkButtonAction(byte buttonAction, int index) {
        checkUint8(buttonAction, "button action " + index);
    }

    public static void checkButtonMode(byte buttonMode) {
        checkUint8(buttonMode, "button mode");
    }

    public static void checkLedBrightness(byte ledBrightness) {
        checkUint8(ledBrightness, "LED brightness");
    }

    public static void checkType(byte type) {
        checkUint8(type, "type");
    }

    public static void checkOption(byte option) {
        checkUint8(option, "option");
    }

    public static void checkMajorValue(byte value) {
        checkUint8(value, "major value");
    }

    public static void checkMinorValue(byte value) {
        checkUint8(value, "minor value");
    }

    public static void checkLevel(byte level) {
        checkUint8(level, "level");
    }

    public static void checkLeaveHomeDuration(byte duration) {
        checkUint8(duration, "leave home duration");
    }

    public static void checkBatteryType(byte batteryType) {
        checkUint8(batteryType, "battery type");
    }

    public static void checkPin(byte pin) {
        checkUint8(pin, "pin");
    }

    public static void checkUnit(byte unit) {
        checkUint8(unit, "unit");
    }

    public static void checkInterval(byte interval) {
        checkUint8(interval, "interval");
    }

    public static void checkBankOne(byte bankOne) {
        checkUint8(bankOne, "bank");
    }

    public static void checkDstMode(byte dstMode) {
        checkUint8(dstMode, "DST mode");
    }

    public static void checkLockMode(byte lockMode) {
        checkUint8(lockMode, "lock mode");
    }

    public static void checkAdvertisingMode(byte advertisingMode) {
        checkUint8(advertisingMode, "advertising mode");
    }

    public static void validateByte(byte value) {
        checkUint8(value, "value");
    }

    /**
     * Likewise every short lies within -32768..32767, which is inside fitsUint16's range, so the
     * checks that take a short parameter pass every value they can receive.
     */
    public static void checkAutoLockDuration(short duration) {
        checkUint16(duration, "auto lock duration");
    }

    public static void checkChecksum(short checksum) {
        checkUint16(checksum, "checksum");
    }

    public static void checkKeyIndex(short keyIndex) {
        checkUint16(keyIndex, "key index");
    }

    public static void checkDelay(short delay) {
        checkUint16(delay, "delay");
    }

    public static void checkTimezoneOffset(short offset) {
        checkUint16(offset, "timezone offset");
    }

    /** A port number read from two unsigned bytes, 0..65535. */
    public static void checkPort(int port) {
        // Unlike the uint16 checks, this rejects negatives: -1 and 65536 both throw.
        require(port >= 0 && port <= 0xFFFF, "port", port);
    }

    public static void checkFlags(short flags) {
        checkUint16(flags, "flags");
    }

    public static void checkCode(short code) {
        checkUint16(code, "code");
    }

    public static void validate(short keyId) {
        checkUint16(keyId, "key id");
    }

    /** The int fields below are uint32 on the wire: every int value fits. */
    public static void checkAuthorizationId(int authorizationId) {
    }

    public static void checkId(int id) {
    }

    public static void checkValue(int value) {
    }

    public static void checkValid(int value) {
    }

    public static void validateInt(int value) {
    }

    public static void checkCodeValue(int codeValue) {
    }

    public static void checkTimestamp(int timestamp) {
    }
}
