package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One day's statistics of a smart lock (DAILY_STATISTICS, 0x61), as DailyStatisticsEvent carries
 * them on: the day (its date, year in 2 bytes, month, day; the label "yyyy-MM-dd"), the lock state, the counts of each kind of action, failure, tamper alert, error and
 * reboot of the day, when the day's record starts and how long it covers, battery level and
 * temperature, and the running totals. The fields follow one another in this order, each in the
 * size it is declared with.
 */
public class DailyStatisticsResponse extends BleResponse {

    public String label;
    public byte lockState;
    public short unlockCount;
    public short lockCount;
    public short autoLockCount;
    public short doorOpenCount;
    public short manualUnlockCount;
    public short keypadUnlockCount;
    public short bleUnlockCount;
    public short fobUnlockCount;
    public short failedCount;
    public short tamperCount;
    public short errorCount;
    public short rebootCount;
    public byte dayOfWeek;
    public byte hour;
    public byte minute;
    public short durationSeconds;
    public byte batteryLevel;
    public byte temperature;
    public int totalSeconds;
    public int totalEvents;
    public int uptimeSeconds;

    public DailyStatisticsResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x61;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        label = String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", payload.getShort(), payload.get(), payload.get());
        lockState = payload.get();
        unlockCount = payload.getShort();
        lockCount = payload.getShort();
        autoLockCount = payload.getShort();
        doorOpenCount = payload.getShort();
        manualUnlockCount = payload.getShort();
        keypadUnlockCount = payload.getShort();
        bleUnlockCount = payload.getShort();
        fobUnlockCount = payload.getShort();
        failedCount = payload.getShort();
        tamperCount = payload.getShort();
        errorCount = payload.getShort();
        rebootCount = payload.getShort();
        dayOfWeek = payload.get();
        hour = payload.get();
        minute = payload.get();
        durationSeconds = payload.getShort();
        batteryLevel = payload.get();
        temperature = payload.get();
        totalSeconds = payload.getInt();
        totalEvents = payload.getInt();
        uptimeSeconds = payload.getInt();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", label=" + label + ", dayOfWeek=" + dayOfWeek + ", lockCount=" + lockCount
                + ", unlockCount=" + unlockCount + ", totalEvents=" + totalEvents + "}";
    }
}
