/*
 * Parses a BLE response with command id 0x0015 into a door device's configuration: its id and
 * name, battery readings, knob, button, LED and pairing settings, fob actions, a timestamp,
 * firmware and hardware versions, a status byte and a timezone id. The constructor passes the raw
 * payload to the inherited parse. readPayload reads the ByteBuffer in one fixed order and keeps a
 * last byte only when one is left. After the reads it checks the LED brightness, the three fob
 * actions and the advertising mode with Preconditions2. The getters return the parsed fields.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DoorConfigResponse extends BleResponse {
    public float batteryVoltage;
    public byte advertisingMode, knobState, fobAction1, fobAction2, fobAction3, ledBrightness;
    /**
     * The array lengths decide how many values readPayload reads: three firmware shorts and two
     * hardware bytes.
     */
    public short[] firmwareVersion = new short[3], hardwareRevision = new short[2];
    public DateTimeValue currentTimestamp;
    public boolean enableLed, hasFob, enablePairing, enableButton, hasKeypad = false;
    public float batteryTemperature;
    public int nukiId;
    public short timezoneId;
    public String name;
    public byte homekitStatus = 0;
    /**
     * Stays null unless the payload still has a byte after the timezone id.
     */
    public Byte optionalByte = null;

    public DoorConfigResponse(byte[] payload) {
        parse(payload);
    }

    public short getTimezoneId() {
        return timezoneId;
    }

    public boolean isEnableButton() {
        return enableButton;
    }

    public boolean isEnableLed() {
        return enableLed;
    }

    public boolean isEnablePairing() {
        return enablePairing;
    }

    public boolean isHasFob() {
        return hasFob;
    }

    public boolean isHasKeypad() {
        return hasKeypad;
    }

    @Override
    public short getCommandId() {
        return 0x0015;
    }

    public String getName() {
        return name;
    }

    @Override
    public void readPayload(ByteBuffer buf) {
        // Each read advances the buffer, so skipping or reordering any read shifts every field
        // after it.
        nukiId = buf.getInt();
        // The name is read with a length of 32 passed to readString.
        name = BleResponse.readString(buf, 32);
        batteryVoltage = buf.getFloat();
        batteryTemperature = buf.getFloat();
        knobState = buf.get();
        // These flags are true only when the byte is exactly 1, so values such as 2 or -1 read as
        // false.
        enablePairing = (buf.get() == 1);
        enableButton = (buf.get() == 1);
        enableLed = (buf.get() == 1);
        ledBrightness = buf.get();
        // readDateTime decides how many bytes the timestamp takes, and the fob flag is read from
        // wherever it leaves the buffer position.
        currentTimestamp = BleResponse.readDateTime(buf);
        hasFob = (buf.get() == 1);
        fobAction1 = buf.get();
        fobAction2 = buf.get();
        fobAction3 = buf.get();
        advertisingMode = buf.get();
        hasKeypad = (buf.get() == 1);
        // readShorts receives the preallocated three-element array to fill in place.
        BleResponse.readShorts(buf, firmwareVersion);
        for (int i = 0; i < hardwareRevision.length; ++i) {
            // The mask widens each byte unsigned, so 0xC8 is stored as 200 rather than -56.
            hardwareRevision[i] = (short) (buf.get() & 0xFF);
        }
        homekitStatus = buf.get();
        timezoneId = buf.getShort();
        // The last byte is optional, so a payload without it still parses and optionalByte stays
        // null.
        if (buf.hasRemaining())
            optionalByte = buf.get();
        // The checks run only after every field has been read, and each fob action is checked
        // together with its slot number, 1 to 3.
        Preconditions2.validateByte(ledBrightness);
        Preconditions2.checkFobAction(fobAction1, 1);
        Preconditions2.checkFobAction(fobAction2, 2);
        Preconditions2.checkFobAction(fobAction3, 3);
        Preconditions2.checkAdvertisingMode(advertisingMode);
    }

    public byte getAdvertisingMode() {
        return advertisingMode;
    }

    /**
     * Returns the internal array rather than a copy, so changes made by the caller alter this
     * response.
     */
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

    /**
     * Returns the internal array rather than a copy, so writes by the caller show up in this
     * response.
     */
    public short[] getHardwareRevision() {
        return hardwareRevision;
    }

    public byte getHomekitStatus() {
        return homekitStatus;
    }

    @Override
    public String toString() {
        // Leaves out both battery readings and optionalByte.
        return this.getClass().getSimpleName() + "{"
                + "cmd=" + getCommandId()
                + ", channel=" + getChannel()
                + ", nukiId=" + getNukiId()
                + ", name='" + getName() + '\''
                + ", knobState=" + knobState
                + ", enablePairing=" + enablePairing
                + ", enableButton=" + enableButton
                + ", enableLed=" + enableLed
                + ", ledBrightness=" + ledBrightness
                + ", currentTimestamp=" + currentTimestamp
                + ", hasFob=" + hasFob
                + ", fobAction1=" + fobAction1
                + ", fobAction2=" + fobAction2
                + ", fobAction3=" + fobAction3
                + ", advertisingMode=" + advertisingMode
                + ", hasKeypad=" + hasKeypad
                + ", firmwareVersion=" + Arrays.toString(firmwareVersion)
                + ", hardwareRevision=" + Arrays.toString(hardwareRevision)
                + ", homekitStatus=" + homekitStatus
                + ", timezoneId=" + timezoneId
                + '}';
    }

    public byte getKnobState() {
        return knobState;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public byte getLedBrightness() {
        return ledBrightness;
    }

    public float getBatteryTemperature() {
        return batteryTemperature;
    }

    public int getNukiId() {
        return nukiId;
    }

    public Byte getOptionalByte() {
        return optionalByte;
    }
}
