/*
 * Decodes the lock configuration response, command id 21, by reading a ByteBuffer in a fixed
 * order. That order is identity and name, calibration, flags, time settings, fob actions, modes,
 * versions and timezone. No field carries its own tag, so position alone decides what each value
 * means. Only the last byte is optional. Getters return the parsed values directly.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Response carrying the lock configuration.
 */

public class LockConfigurationResponse extends BleResponse {

    public int nukiId;
    public String name;

    public float calibrationX;
    public float calibrationY;

    public byte capabilities;

    public boolean enablePairing;

    public boolean enableButton;
    public boolean enableLed;

    public DateTimeValue currentTimestamp;
    public short timezoneOffset;
    public byte dstMode;

    public boolean hasFob;
    public byte fobAction1;
    public byte fobAction2;
    public byte fobAction3;

    public byte operatingMode;

    /**
     * This -1, the false keypad flag and the null arrays and variant are the values the getters
     * report until readPayload assigns these fields.
     */
    public byte advertisingMode = -1;

    public boolean hasKeypad = false;

    public short[] firmwareVersion = null;
    public short[] hardwareRevision = null;

    public short timezoneId = -1;
    /**
     * Boxed so that null can mark a payload that had no trailing variant byte.
     */
    public Byte pairedKeypadProductVariant = null;

    public LockConfigurationResponse(byte[] payload) {
        parse(payload);
    }

    public short getTimezoneId() {
        return timezoneId;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public boolean getEnableButton() {
        return enableButton;
    }

    public boolean getEnableLed() {
        return enableLed;
    }

    public boolean getEnablePairing() {
        return enablePairing;
    }

    public boolean getHasFob() {
        return hasFob;
    }

    public boolean getHasKeypad() {
        return hasKeypad;
    }

    @Override
    public short getCommandId() {
        return 21;
    }

    public String getName() {
        return name;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        // Each read advances the buffer position, so moving or removing any line shifts every
        // later field onto the wrong bytes.
        nukiId = payload.getInt();
        name = readString(payload, 32);
        calibrationX = payload.getFloat();
        calibrationY = payload.getFloat();
        capabilities = payload.get();

        // Only a byte equal to 1 counts as true; 0, 2 and 0xFF all read as false, and the same
        // rule holds for the other flags.
        enablePairing = payload.get() == 1;

        enableButton = payload.get() == 1;
        enableLed = payload.get() == 1;

        // timezoneOffset is read from wherever readDateTime leaves the buffer position.
        currentTimestamp = readDateTime(payload);
        timezoneOffset = payload.getShort();
        dstMode = payload.get();

        hasFob = payload.get() == 1;
        fobAction1 = payload.get();
        fobAction2 = payload.get();
        fobAction3 = payload.get();

        operatingMode = payload.get();

        advertisingMode = payload.get();

        hasKeypad = payload.get() == 1;

        // The arrays are created anew on each parse. The getters return these same arrays, so a
        // caller that changes an element changes the stored version.
        firmwareVersion = new short[3];
        hardwareRevision = new short[2];

        // readShorts fills all three firmware entries, while each hardware revision entry below
        // takes a single byte.
        readShorts(payload, firmwareVersion);
        for (int i = 0; i < hardwareRevision.length; i++) {
            // Masking with 0xff keeps the byte unsigned: a raw 0xC8 is stored as 200 rather than
            // -56.
            hardwareRevision[i] = (short) (payload.get() & 0xff);
        }

        // A signed short, so a raw 0xFFFF reads back as -1, the same value as the unparsed
        // default.
        timezoneId = payload.getShort();

        // optional trailing byte
        if (payload.hasRemaining()) {
            // A payload that ends right after timezoneId leaves the variant null.
            pairedKeypadProductVariant = payload.get();
        }
    }

    public byte getAdvertisingMode() {
        return advertisingMode;
    }

    public byte getCapabilities() {
        return capabilities;
    }

    public byte getDstMode() {
        return dstMode;
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    public byte getFobAction1() {
        return fobAction1;
    }

    public byte getFobAction2() {
        return fobAction2;
    }

    public byte getFobAction3() {
        return fobAction3;
    }

    public short[] getHardwareRevision() {
        return hardwareRevision;
    }

    public float getCalibrationX() {
        return calibrationX;
    }

    public float getCalibrationY() {
        return calibrationY;
    }

    public int getNukiId() {
        return nukiId;
    }

    public byte getOperatingMode() {
        return operatingMode;
    }

    public Byte getPairedKeypadProductVariant() {
        return pairedKeypadProductVariant;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the version arrays element by element, for example [1, 2, 3], or
        // null while they are unset.
        return getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", nukiId=" + getNukiId() +
                ", name='" + getName() +
                ", capabilities=" + capabilities +
                ", enablePairing=" + enablePairing +
                ", enableButton=" + enableButton +
                ", enableLed=" + enableLed +
                ", currentTimestamp=" + currentTimestamp +
                ", timezoneOffset=" + timezoneOffset +
                ", dstMode=" + dstMode +
                ", hasFob=" + hasFob +
                ", fobAction1=" + fobAction1 +
                ", fobAction2=" + fobAction2 +
                ", fobAction3=" + fobAction3 +
                ", operatingMode=" + operatingMode +
                ", advertisingMode=" + advertisingMode +
                ", hasKeypad=" + hasKeypad +
                ", firmwareVersion=" + Arrays.toString(firmwareVersion) +
                ", hardwareRevision=" + Arrays.toString(hardwareRevision) +
                ", timezoneId=" + timezoneId +
                ", pairedKeypadProductVariant=" + pairedKeypadProductVariant +
                '}';
    }
}
