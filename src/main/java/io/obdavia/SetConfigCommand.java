/*
 * Holds a smart lock's settings in public fields and writes them, followed by a 32-byte challenge
 * and the security PIN, into a buffer as one command. Callers set the settings through the setters
 * or the fields before serialize runs. Multi-byte values follow the buffer's byte order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Writes a smart lock's configuration (CommandTable.SET_CONFIG): the settings in the order of the lock's
 * config reply (command 21), then the device's challenge and the security PIN.
 */
public class SetConfigCommand extends BaseCommand {

    public String name;
    public float latitude;
    public float longitude;
    public boolean autoUnlatch;
    public boolean pairingEnabled;
    public boolean buttonEnabled;
    public boolean ledEnabled;
    public byte ledBrightness;
    public short timezoneOffset;
    public byte dstMode;
    public byte fobAction1;
    public byte fobAction2;
    public byte fobAction3;
    public byte singleLock;
    public byte advertisingMode;
    public short timezoneId;
    public final byte[] challenge;
    public final SessionKey securityPin;

    /**
     * Only the challenge and PIN are fixed here; every setting keeps its Java default (0, false,
     * null for name) until it is set.
     */
    public SetConfigCommand(byte[] challenge, SessionKey securityPin) {
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // The layout is fixed: name 32, latitude and longitude 4 each, flags and single bytes 1
        // each, timezoneOffset and timezoneId 2 each, for 55 bytes before the challenge.
        putFixedString(buffer, name, 32);
        buffer.putFloat(latitude);
        buffer.putFloat(longitude);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        buffer.put((byte) (autoUnlatch ? 1 : 0));
        buffer.put((byte) (pairingEnabled ? 1 : 0));
        buffer.put((byte) (buttonEnabled ? 1 : 0));
        buffer.put((byte) (ledEnabled ? 1 : 0));
        buffer.put(ledBrightness);
        buffer.putShort(timezoneOffset);
        buffer.put(dstMode);
        buffer.put(fobAction1);
        buffer.put(fobAction2);
        buffer.put(fobAction3);
        buffer.put(singleLock);
        buffer.put(advertisingMode);
        buffer.putShort(timezoneId);
        // Exactly 32 challenge bytes are copied; a shorter array throws IndexOutOfBoundsException
        // and extra bytes are left out. That makes 55 + 32 = 87 bytes so far.
        buffer.put(challenge, 0, 32);
        // A PIN of up to four digits adds 2 bytes and a longer one 4, so the whole payload is 89
        // or 91 bytes, and the buffer must have that much room or BufferOverflowException is
        // thrown.
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.SET_CONFIG;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setAutoUnlatch(boolean autoUnlatch) {
        this.autoUnlatch = autoUnlatch;
    }

    public void setPairingEnabled(boolean pairingEnabled) {
        this.pairingEnabled = pairingEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public void setLedBrightness(byte ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public void setTimezoneOffset(short timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setDstMode(byte dstMode) {
        this.dstMode = dstMode;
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

    public void setSingleLock(byte singleLock) {
        this.singleLock = singleLock;
    }

    public void setAdvertisingMode(byte advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    public void setTimezoneId(short timezoneId) {
        this.timezoneId = timezoneId;
    }
}
