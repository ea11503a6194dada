// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a smart lock records of its use, and its answers to the requests that read it (CommandTable): each lock action
 * it runs goes to its internal log with the figures of its drive and battery (type 1, as LockLogEntry reads them); its
 * general statistics (0x0409 -> 100) count the actions, the failed ones and the reboots since it was docked, its daily
 * statistics (0x0407 -> 97 per day, UTC) the actions of each day, and its internal log (101) gives the entries (102,
 * after their count 103 when asked). Each request carries the challenge the lock gave and the security PIN.
 */
public final class SmartLockStatistics {

    public static final int REQUEST_DAILY_STATISTICS = 0x0407;
    public static final int REQUEST_GENERAL_STATISTICS = 0x0409;
    public static final int DAILY_STATISTICS = 97;
    public static final int GENERAL_STATISTICS = 100;
    public static final int REQUEST_INTERNAL_LOG = 101;
    public static final int INTERNAL_LOG_ENTRY = 102;
    public static final int INTERNAL_LOG_COUNT = 103;

    /** The internal log's entry type of a lock action. */
    public static final int ENTRY_LOCK_ACTION = 1;
    private static final int TEMPERATURE = 21;

    public final long dockedAt = System.currentTimeMillis();
    /** The internal log, oldest first: each lock action with its figures (the data LockLogEntry reads). */
    public final List<DeviceLogEntry> internalLog = new CopyOnWriteArrayList<>();

    /**
     * Records a lock action the lock ran: the action, its trigger (0, the app), its flags and completion status, the
     * battery's drain, voltage and state (critical bit 0, its percent halved from bit 2), the voltage at the start and
     * the lowest during the drive, the way the bolt went, the highest and the average motor current, the battery's
     * resistance.
     */
    void record(SmartLock lock, DeviceAuthorization by, int action, int flags) {
        int chargeState = (lock.batteryCritical ? 1 : 0) | (lock.batteryPercent / 2) << 2;
        byte[] figures = Command.le(21).put((byte) action).put((byte) 0).put((byte) flags)
                .put((byte) lock.lastLockActionCompletionStatus).putShort((short) 120).putShort((short) lock.batteryVoltage)
                .put((byte) chargeState).putShort((short) lock.batteryVoltage).putShort((short) (lock.batteryVoltage - 150))
                .putShort((short) 90).putShort((short) 800).putShort((short) 400).putShort((short) 300).array();
        internalLog.add(new DeviceLogEntry(internalLog.size() + 1, by == null ? 0 : by.authId, by == null ? "" : by.name,
                ENTRY_LOCK_ACTION, figures));
    }

    /** A lock action (by the app) it ran that many days ago, as a lock in use before the run: its statistics span those days. */
    public void ranDaysAgo(SmartLock lock, int action, int days) {
        record(lock, null, action, 0);
        internalLog.get(internalLog.size() - 1).time -= days * 86_400_000L;
    }

    /**
     * General statistics (0x0409): challenge, PIN; answered by 100: the docking date (7), battery charges, lock actions,
     * failed lock actions, failed drives, reboots (2 bytes each), lowest and highest temperature (1 byte each), lowest
     * and highest battery voltage (2 bytes each).
     */
    static void generalStatistics(SmartLock lock, Command command) {
        if (!command.authorized() || !AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        List<DeviceLogEntry> actions = lock.statistics.internalLog;
        int lowest = lock.batteryVoltage;
        for (DeviceLogEntry entry : actions) {
            lowest = Math.min(lowest, ByteBuffer.wrap(entry.data).order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort(11));
        }
        ByteBuffer out = Command.putTime(Command.le(23), lock.statistics.dockedAt).putShort((short) 0)
                .putShort((short) actions.size()).putShort((short) failed(actions)).putShort((short) failed(actions))
                .putShort((short) lock.reboots).put((byte) TEMPERATURE).put((byte) TEMPERATURE)
                .putShort((short) lowest).putShort((short) lock.batteryVoltage);
        command.reply(GENERAL_STATISTICS, out.array());
    }

    /**
     * Daily statistics (0x0407): challenge, PIN; answered for each day with lock actions (UTC, oldest first) by 97: the
     * date (year u16, month, day), the lock state, the counts of unlocks, locks, auto locks, door openings, manual
     * unlocks, keypad unlocks, unlocks by the app, fob unlocks, failures, tamper alerts, errors and reboots (2 bytes
     * each), the day of the week, hour and minute of the first action, the seconds until the last (2 bytes), the
     * battery's percent, the temperature, then the seconds, actions and uptime since docking (4 bytes each); then
     * complete.
     */
    static void dailyStatistics(SmartLock lock, Command command) {
        if (!command.authorized() || !AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        List<DeviceLogEntry> all = lock.statistics.internalLog;
        List<List<DeviceLogEntry>> days = new ArrayList<>();
        for (DeviceLogEntry entry : all) {
            List<DeviceLogEntry> last = days.isEmpty() ? null : days.get(days.size() - 1);
            if (last == null || day(last.get(0).time) != day(entry.time)) {
                last = new ArrayList<>();
                days.add(last);
            }
            last.add(entry);
        }
        int sinceDocked = (int) ((System.currentTimeMillis() - lock.statistics.dockedAt) / 1000);
        for (List<DeviceLogEntry> day : days) {
            int unlocks = 0;
            for (DeviceLogEntry entry : day) {
                int action = entry.data[0];
                if (action == 1 || action == 3 || action == 4 || action == 5) {
                    unlocks++;
                }
            }
            Calendar first = utc(day.get(0).time);
            ByteBuffer out = Command.le(48).putShort((short) first.get(Calendar.YEAR)).put((byte) (first.get(Calendar.MONTH) + 1))
                    .put((byte) first.get(Calendar.DAY_OF_MONTH)).put((byte) lock.lockState).putShort((short) unlocks)
                    .putShort((short) (day.size() - unlocks)).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                    .putShort((short) 0).putShort((short) unlocks).putShort((short) 0).putShort((short) failed(day))
                    .putShort((short) 0).putShort((short) 0).putShort((short) 0).put((byte) first.get(Calendar.DAY_OF_WEEK))
                    .put((byte) first.get(Calendar.HOUR_OF_DAY)).put((byte) first.get(Calendar.MINUTE))
                    .putShort((short) ((day.get(day.size() - 1).time - day.get(0).time) / 1000)).put((byte) lock.batteryPercent)
                    .put((byte) TEMPERATURE).putInt(sinceDocked).putInt(all.size()).putInt(sinceDocked);
            command.reply(DAILY_STATISTICS, out.array());
        }
        command.complete();
    }

    /**
     * The internal log (101): the first entry's index, how many, the sort order (1: newest first), whether the count is
     * wanted, challenge, PIN; answered, when asked, by the count (103), each entry (102: log id, time, sequence number,
     * type, its data, in 48 bytes) and complete.
     */
    static void internalLog(SmartLock lock, Command command) {
        if (!command.authorized()) {
            return;
        }
        int start = command.payload.getInt();
        int count = command.payload.getShort() & 0xFFFF;
        boolean newestFirst = command.payload.get() == 1;
        boolean countWanted = command.payload.get() != 0;
        if (!AdministeredDevice.challengeAndPin(command, 0)) {
            return;
        }
        List<DeviceLogEntry> entries = new ArrayList<>(lock.statistics.internalLog);
        if (countWanted) {
            command.reply(INTERNAL_LOG_COUNT, Command.le(2).putShort((short) entries.size()).array());
        }
        if (newestFirst) {
            Collections.reverse(entries);
        }
        for (int i = start; i < entries.size() && i < start + count; i++) {
            DeviceLogEntry entry = entries.get(i);
            ByteBuffer out = Command.putTime(Command.le(48).putInt(entry.index), entry.time).putInt(entry.index)
                    .put((byte) entry.type).put(entry.data);
            command.reply(INTERNAL_LOG_ENTRY, out.array());
        }
        command.complete();
    }

    private static int failed(List<DeviceLogEntry> actions) {
        int failed = 0;
        for (DeviceLogEntry entry : actions) {
            failed += entry.data[3] != 0 ? 1 : 0;
        }
        return failed;
    }

    private static Calendar utc(long millis) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.setTimeInMillis(millis);
        return time;
    }

    private static int day(long millis) {
        Calendar time = utc(millis);
        return time.get(Calendar.YEAR) * 400 + time.get(Calendar.DAY_OF_YEAR);
    }
}
