package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A smart lock's general statistics (command 0x64): when it was docked, how often its battery was
 * charged, how many lock actions it ran and how many of them (or of the drive) failed, how often it
 * rebooted, and the lowest and highest temperature (degrees Celsius) and battery voltage (mV) it
 * has seen.
 */
public class GeneralStatisticsResponse extends BleResponse {

    public String dockingDate;
    public short batteryChargeCount;
    public short lockActionCount;
    public short failedLockActionCount;
    public short failedDriveActionCount;
    public short rebootCount;
    public byte minTemperature;
    public byte maxTemperature;
    public short minVoltage;
    public short maxVoltage;

    public GeneralStatisticsResponse(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 0x0064;
    }

    /** Docking date (7 bytes), then the counts as 2-byte values, the temperatures one byte each, the voltages 2 bytes each. */
    @Override
    public void readPayload(ByteBuffer buffer) {
        DateTimeValue docked = BleResponse.readDateTime(buffer);
        dockingDate = docked != null ? docked.toString() : "";
        batteryChargeCount = buffer.getShort();
        lockActionCount = buffer.getShort();
        failedLockActionCount = buffer.getShort();
        failedDriveActionCount = buffer.getShort();
        rebootCount = buffer.getShort();
        minTemperature = buffer.get();
        maxTemperature = buffer.get();
        minVoltage = buffer.getShort();
        maxVoltage = buffer.getShort();
    }

    public String getDockingDate() {
        return dockingDate;
    }

    public short getBatteryChargeCount() {
        return batteryChargeCount;
    }

    public short getLockActionCount() {
        return lockActionCount;
    }

    public short getFailedLockActionCount() {
        return failedLockActionCount;
    }

    public short getFailedDriveActionCount() {
        return failedDriveActionCount;
    }

    public short getRebootCount() {
        return rebootCount;
    }

    public byte getMinTemperature() {
        return minTemperature;
    }

    public byte getMaxTemperature() {
        return maxTemperature;
    }

    public short getMinVoltage() {
        return minVoltage;
    }

    public short getMaxVoltage() {
        return maxVoltage;
    }
}
