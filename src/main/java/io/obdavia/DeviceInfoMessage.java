/*
 * Decodes the device-info response, command id 21, from raw bytes into public fields with getters.
 * The constructor hands the bytes to the inherited parse. readPayload overrides the base hook and
 * reads from a ByteBuffer. It first reads a fixed block in wire order and checks several of its
 * values with Preconditions2. It then reads up to seven optional trailing groups, each only if
 * bytes remain. A shorter payload therefore leaves the later fields at their defaults. toString
 * prints every decoded field except the two battery values.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DeviceInfoMessage extends BleResponse {
    public int nukiId;
    public String name;
    public float batteryVoltage;
    public float batteryTemperature;
    public byte autoUnlatch;
    public boolean pairingEnabled;
    public boolean buttonEnabled;
    public boolean ledEnabled;
    public byte ledBrightness;
    public DateTimeValue currentTimestamp;
    public short timezoneOffset;
    public byte dstMode;
    public boolean hasFob;
    public byte fobAction1;
    public byte fobAction2;
    public byte fobAction3;
    /**
     * The -1 here and on advertisingMode, homekitStatus and timezoneId, the false on hasKeypad,
     * and the null on the next three fields remain only when the payload ends before their group.
     * A sent 0xFF byte, or 0xFFFF for timezoneId, also reads as -1.
     */
    public byte lockMode = -1;
    public byte advertisingMode = -1;
    public boolean hasKeypad = false;
    /**
     * Boxed so that null can stand for a payload that stops before this last-but-two group.
     */
    public Byte pairedKeypadProductVariant = null;
    public short[] firmwareVersion = null;
    public short[] hardwareRevision = null;
    public byte homekitStatus = -1;
    public short timezoneId = -1;
    /**
     * Unlike the fields above, these six have no sentinel. When their group is absent they stay 0
     * or false, which looks the same as a sent zero.
     */
    public byte deviceType;
    public byte capabilityFlags;
    public boolean wifiCapable;
    public boolean threadCapable;
    public byte matterStatus;
    public byte productVariant;

    public DeviceInfoMessage(byte[] bArr) {
        parse(bArr);
    }

    public byte getLockMode() {
        return this.lockMode;
    }

    public float getBatteryTemperature() {
        return this.batteryTemperature;
    }

    public byte getMatterStatus() {
        return this.matterStatus;
    }

    public int getNukiId() {
        return this.nukiId;
    }

    public Byte getPairedKeypadProductVariant() {
        return this.pairedKeypadProductVariant;
    }

    public byte getProductVariant() {
        return this.productVariant;
    }

    public short getTimezoneId() {
        return this.timezoneId;
    }

    public short getTimezoneOffset() {
        return this.timezoneOffset;
    }

    public boolean getButtonEnabled() {
        return this.buttonEnabled;
    }

    @Override
    public short getCommandId() {
        // Fixed id 21 identifies this message type and also appears in toString.
        return 21;
    }

    public boolean getLedEnabled() {
        return this.ledEnabled;
    }

    public boolean getPairingEnabled() {
        return this.pairingEnabled;
    }

    public boolean getHasFob() {
        return this.hasFob;
    }

    public boolean getHasKeypad() {
        return this.hasKeypad;
    }

    public boolean getThreadCapable() {
        return this.threadCapable;
    }

    public String getName() {
        return this.name;
    }

    public boolean getWifiCapable() {
        return this.wifiCapable;
    }

    @Override
    public void readPayload(ByteBuffer byteBuffer) {
        this.nukiId = byteBuffer.getInt();
        this.name = readString(byteBuffer, 32);
        this.batteryVoltage = byteBuffer.getFloat();
        this.batteryTemperature = byteBuffer.getFloat();
        this.autoUnlatch = byteBuffer.get();
        // Only a byte of exactly 1 reads as true; 0, 2 or any other value reads as false. The same
        // rule applies to the other byte flags.
        this.pairingEnabled = byteBuffer.get() == 1;
        this.buttonEnabled = byteBuffer.get() == 1;
        this.ledEnabled = byteBuffer.get() == 1;
        this.ledBrightness = byteBuffer.get();
        this.currentTimestamp = readDateTime(byteBuffer);
        this.timezoneOffset = byteBuffer.getShort();
        this.dstMode = byteBuffer.get();
        this.hasFob = byteBuffer.get() == 1;
        this.fobAction1 = byteBuffer.get();
        this.fobAction2 = byteBuffer.get();
        this.fobAction3 = byteBuffer.get();
        // The checks run only after the whole fixed block is read. Each fob action is checked
        // together with its slot number, 1 to 3.
        Preconditions2.checkLedBrightness(this.ledBrightness);
        Preconditions2.checkDstMode(this.dstMode);
        Preconditions2.checkFobAction(this.fobAction1, 1);
        Preconditions2.checkFobAction(this.fobAction2, 2);
        Preconditions2.checkFobAction(this.fobAction3, 3);
        Preconditions2.checkTimezoneOffset(this.timezoneOffset);
        // Newer firmware appends further optional fields
        if (byteBuffer.hasRemaining()) {
            // Each optional group is gated only by hasRemaining. One spare byte is taken to mean
            // the whole group is there, and a group cut short makes the next get throw
            // BufferUnderflowException.
            this.lockMode = byteBuffer.get();
            this.advertisingMode = byteBuffer.get();
            Preconditions2.checkLockMode(this.lockMode);
            Preconditions2.checkAdvertisingMode(this.advertisingMode);
        }
        if (byteBuffer.hasRemaining()) {
            // The arrays are allocated only when this group exists, so otherwise they stay null.
            // The firmware version is three shorts filled by readShorts.
            this.firmwareVersion = new short[3];
            this.hardwareRevision = new short[2];
            this.hasKeypad = byteBuffer.get() == 1;
            readShorts(byteBuffer, this.firmwareVersion);
            for (int i = 0; i < this.hardwareRevision.length; i++) {
                // Each revision byte is widened without sign: 0xC8, which is -56 as a byte,
                // becomes 200.
                this.hardwareRevision[i] = (short) (byteBuffer.get() & 0xFF);
            }
            this.homekitStatus = byteBuffer.get();
        }
        if (byteBuffer.hasRemaining()) {
            // The timezone id forms its own two-byte group, read only if at least one byte
            // remains.
            this.timezoneId = byteBuffer.getShort();
        }
        if (byteBuffer.hasRemaining()) {
            this.deviceType = byteBuffer.get();
            this.capabilityFlags = byteBuffer.get();
            // Bit 0 marks Wi-Fi and bit 1 marks Thread. Flags 0x03 set both. Flags 0x02 give
            // wifiCapable false and threadCapable true.
            this.wifiCapable = (this.capabilityFlags & 1) == 1;
            this.threadCapable = (this.capabilityFlags & 2) != 0;
        }
        if (byteBuffer.hasRemaining()) {
            this.pairedKeypadProductVariant = byteBuffer.get();
        }
        if (byteBuffer.hasRemaining()) {
            // 1 no Matter certificate, 2 the certificate installed, 3 Matter on (open to be commissioned), 4 paired
            // with a controller (Authorization.matterState; the Matter flow's state: MatterConfigurationActivityViewModel)
            this.matterStatus = byteBuffer.get();
        }
        if (byteBuffer.hasRemaining()) {
            // This is the last field read; readPayload takes nothing after it.
            this.productVariant = byteBuffer.get();
        }
    }

    public byte getAdvertisingMode() {
        return this.advertisingMode;
    }

    public byte getCapabilityFlags() {
        return this.capabilityFlags;
    }

    public byte getDeviceType() {
        return this.deviceType;
    }

    public byte getDstMode() {
        return this.dstMode;
    }

    public short[] getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public byte getFobAction1() {
        return this.fobAction1;
    }

    public byte getFobAction2() {
        return this.fobAction2;
    }

    public byte getFobAction3() {
        return this.fobAction3;
    }

    public short[] getHardwareRevision() {
        return this.hardwareRevision;
    }

    public byte getHomekitStatus() {
        return this.homekitStatus;
    }

    public byte getAutoUnlatch() {
        return this.autoUnlatch;
    }

    public byte getLedBrightness() {
        return this.ledBrightness;
    }

    @Override
    public String toString() {
        // Arrays go through Arrays.toString, so an absent version prints as "null". The channel
        // comes from the base class.
        return this.getClass().getSimpleName() + "{cmd=" + this.getCommandId() + ", channel=" + this.getChannel() + ", nukiId=" + this.getNukiId() + ", name='" + this.getName() + "', autoUnlatch=" + this.autoUnlatch + ", enablePairing=" + this.pairingEnabled + ", enableButton=" + this.buttonEnabled + ", enableLed=" + this.ledEnabled + ", ledBrightness=" + this.ledBrightness + ", currentTimestamp=" + this.currentTimestamp + ", timezoneOffset=" + this.timezoneOffset + ", dstMode=" + this.dstMode + ", hasFob=" + this.hasFob + ", fobAction1=" + this.fobAction1 + ", fobAction2=" + this.fobAction2 + ", fobAction3=" + this.fobAction3 + ", lockMode=" + this.lockMode + ", advertisingMode=" + this.advertisingMode + ", hasKeypad=" + this.hasKeypad + ", pairedKeypadProductVariant=" + this.pairedKeypadProductVariant + ", firmwareVersion=" + Arrays.toString(this.firmwareVersion) + ", hardwareRevision=" + Arrays.toString(this.hardwareRevision) + ", homekitStatus=" + this.homekitStatus + ", timezoneId=" + this.timezoneId + ", deviceType=" + this.deviceType + ", wifiCapable=" + this.wifiCapable + ", threadCapable=" + this.threadCapable + ", matterStatus=" + this.matterStatus + ", productVariant=" + this.productVariant + "}";
    }

    public float getBatteryVoltage() {
        return this.batteryVoltage;
    }
}
