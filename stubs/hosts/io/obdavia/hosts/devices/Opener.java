// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.OpenerUuids;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * An opener (the intercom's): the opener's services of BleUuids, the same pairing as the smart lock's on its own
 * pairing service, and its commands sealed on its user-specific characteristic. Its states, battery report and config
 * are answered as CommandType3's reply classes read them (KeyTurnerStatesResponse, BatteryStatus,
 * LockConfigurationResponse). Its lock actions (command 13, with the challenge): 1 ring to open on, 2 off, 3 the
 * electric strike (the door opens), 4 continuous mode on, 5 off.
 */
public class Opener extends Device {

    // lock states of the opener
    public static final int ONLINE = 1;
    public static final int RING_TO_OPEN_ACTIVE = 3;
    public static final int OPEN = 5;
    public static final int OPENING = 7;

    static final HandlerTable<Opener> TABLE = Pairing.register(Device.<Opener>baseTable())
            .message(SmartLock.STATES, Opener::states)
            .message(SmartLock.BATTERY_REPORT, Opener::batteryReport)
            .message(SmartLock.CONFIG, Opener::config)
            .command(SmartLock.LOCK_ACTION, Opener::lockAction);

    public volatile int lockState = ONLINE;
    public volatile boolean continuousMode;
    public int ringToOpenTimer = 20;
    public int trigger;
    public int lastLockAction;
    public int lastLockActionTrigger;
    public int lastLockActionCompletionStatus;
    public long lastRingAt;
    public boolean batteryCritical;
    public int configUpdateCount;
    public int operatingMode;
    public boolean hasKeypad;

    public Opener(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Opener %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<Opener> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(OpenerUuids.PAIRING_SERVICE, new UUID[] {OpenerUuids.PAIRING_GDIO},
                OpenerUuids.OPENER_SERVICE, new UUID[] {OpenerUuids.OPENER_GDIO, OpenerUuids.OPENER_USDIO, OpenerUuids.OPENER_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        byte[] data = serviceData(OpenerUuids.ADVERTISED_SERVICE);
        return mode == Mode.PAIRING ? join(FLAGS, data) : join(beacon(100), data);
    }

    @Override
    protected String modelNumber() {
        return "Opener";
    }

    /** 1 pairing mode, 2 door mode, 3 continuous mode. */
    int nukiState() {
        return mode == Mode.PAIRING ? 1 : continuousMode ? 3 : 2;
    }

    static void states(Opener opener, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.STATES, opener.statesPayload());
        }
    }

    byte[] statesPayload() {
        ByteBuffer out = Command.le(27).put((byte) nukiState()).put((byte) lockState).put((byte) trigger);
        Command.putTime(out, System.currentTimeMillis()).putShort((short) 0).put((byte) (batteryCritical ? 1 : 0))
                .put((byte) configUpdateCount).putShort((short) (lockState == RING_TO_OPEN_ACTIVE ? ringToOpenTimer : 0))
                .put((byte) lastLockAction).put((byte) lastLockActionTrigger).put((byte) lastLockActionCompletionStatus);
        return Command.putTime(out, lastRingAt).put((byte) (hasKeypad ? 1 : 0)).array();
    }

    static void batteryReport(Opener opener, Command command) {
        if (command.authorized()) {
            command.reply(SmartLock.BATTERY_REPORT, Command.le(17).putShort((short) 40).putShort((short) 3000)
                    .put((byte) (opener.batteryCritical ? 1 : 0)).put((byte) opener.lastLockAction).putShort((short) 3000)
                    .putShort((short) 2950).putShort((short) 0).put((byte) 21).putShort((short) 0).putShort((short) 0).array());
        }
    }

    static void config(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer out = Command.le(80).putInt(opener.nukiId);
        Command.putName(out, opener.name, 32).putFloat(48.2f).putFloat(16.4f).put((byte) 0).put((byte) 1).put((byte) 1).put((byte) 1);
        Command.putTime(out, System.currentTimeMillis()).putShort((short) 0).put((byte) 1).put((byte) 0)
                .put((byte) 0).put((byte) 0).put((byte) 0).put((byte) opener.operatingMode).put((byte) 0)
                .put((byte) (opener.hasKeypad ? 1 : 0));
        for (String part : opener.firmwareVersion.split("\\.")) {
            out.putShort(Short.parseShort(part));
        }
        out.put((byte) 1).put((byte) 0).putShort((short) 0);
        command.reply(SmartLock.CONFIG, Command.written(out));
    }

    /** A lock action of the opener (command 13): accepted, its state while it runs and after, a log entry, complete. */
    static void lockAction(Opener opener, Command command) {
        if (!command.authorized()) {
            return;
        }
        int action = command.payload.get() & 0xFF;
        if (command.payload.remaining() == 4 + 1 + 32) {
            command.payload.getInt();
        }
        int flags = command.payload.get() & 0xFF;
        if (!command.challengeMatches()) {
            return;
        }
        if (action < 1 || action > 5) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        command.accepted();
        switch (action) {
            case 1: opener.lockState = RING_TO_OPEN_ACTIVE; break;
            case 2: opener.lockState = ONLINE; break;
            case 3:
                opener.lockState = OPENING;
                command.reply(SmartLock.STATES, opener.statesPayload());
                opener.lockState = OPEN;
                opener.lastRingAt = System.currentTimeMillis();
                break;
            case 4: opener.continuousMode = true; break;
            default: opener.continuousMode = false; break;
        }
        opener.lastLockAction = action;
        opener.lastLockActionTrigger = 0;
        opener.lastLockActionCompletionStatus = 0;
        command.authorization.lockCount++;
        opener.writeLog(command.authorization, DeviceLogEntry.LOCK_ACTION, new byte[] {(byte) action, 0, (byte) flags, 0});
        command.reply(SmartLock.STATES, opener.statesPayload());
        if (action == 3) {
            // the strike lets go again: the opener is back online
            opener.lockState = ONLINE;
        }
        command.complete();
    }
}
