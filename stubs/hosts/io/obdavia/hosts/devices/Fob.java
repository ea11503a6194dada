// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.FobUuids;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A fob: its maintenance service (BleUuids: plain, encrypted and no-response characteristics), and an advertisement
 * that lists its primary service (the fob scan's filter) and carries its id as that service's data. It pairs as
 * PairingOperation2 runs it ({@link MaintenancePairing}) and then takes its commands sealed under auth id -1, answering
 * as the fob's reply table (MessageCommand) reads them: status 6, error 7 (ErrorResponse2). It keeps its name, the
 * authorizations on other devices it was given (each with the id it gave it: added with command 8, answered by 9;
 * listed with command 10, answered by their count 11 and each entry 12; removed with command 13) and its firmware:
 * the status (message 21, plain), a transfer (header 0x16 with the version, plain; the image's parts on the
 * no-response characteristic) and the update (0x19: the image's length and SHA-256), after which it runs the new
 * version. A fob full of entries refuses another with a bad parameter (0x21).
 */
public class Fob extends Device {

    public static final int ADD_AUTHORIZATION = 0x08;
    public static final int NEW_ENTRY_ID = 0x09;
    public static final int REQUEST_ENTRIES = 0x0A;
    public static final int ENTRY_COUNT = 0x0B;
    public static final int ENTRY = 0x0C;
    public static final int REMOVE_ENTRY = 0x0D;
    public static final int FIRMWARE_STATUS = 0x15;
    public static final int FIRMWARE_HEADER = 0x16;
    public static final int FIRMWARE_DATA = 0x17;
    public static final int FACTORY_RESET = 0x18;
    public static final int FIRMWARE_UPDATE = 0x19;
    public static final int LEAVE_MAINTENANCE = 0x1B;
    public static final int CONFIG = 0x1C;
    public static final int SET_CONFIG = 0x1D;
    public static final int ERROR_BAD_PARAMETER = 0x21;

    static final HandlerTable<Fob> TABLE = MaintenancePairing.register(Device.<Fob>baseTable(), false)
            .message(FIRMWARE_STATUS, Fob::firmwareStatus)
            .message(CONFIG, Fob::config)
            .command(ADD_AUTHORIZATION, Fob::addAuthorization)
            .command(REQUEST_ENTRIES, Fob::entries)
            .command(REMOVE_ENTRY, Fob::removeEntry)
            .command(FIRMWARE_HEADER, Fob::firmwareHeader)
            .command(FACTORY_RESET, Fob::factoryReset)
            .command(FIRMWARE_UPDATE, Fob::firmwareUpdate)
            .command(LEAVE_MAINTENANCE, Fob::leaveMaintenance)
            .command(SET_CONFIG, Fob::setConfig);

    /** One authorization on another device the fob holds. */
    public static final class Entry {
        public final int id;
        /** The device's kind as the fob numbers it (FobAuthorizer: 1 box, 2 opener, 3 door, 5 a regional one, 0 else). */
        public final int kind;
        public final int type;
        public final int authId;
        public final byte[] sharedKey;
        public final String name;

        Entry(int id, int kind, int type, int authId, byte[] sharedKey, String name) {
            this.id = id;
            this.kind = kind;
            this.type = type;
            this.authId = authId;
            this.sharedKey = sharedKey;
            this.name = name;
        }
    }

    public final List<Entry> entries = new CopyOnWriteArrayList<>();
    public int maxEntries = 16;
    public volatile String fobName;
    public volatile boolean inMaintenance = true;
    final FirmwareImage transfer = new FirmwareImage();
    private int nextEntryId = 1;

    public Fob(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Fob %06X", nukiId & 0xFFFFFF), mode, securityPin);
        firmwareVersion = "1.4.2";
        fobName = name;
    }

    @Override
    protected HandlerTable<Fob> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(FobUuids.MAINTENANCE_SERVICE, new UUID[] {FobUuids.FOB_GDIO, FobUuids.FOB_EDIO, FobUuids.FOB_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceUuid(FobUuids.PRIMARY_SERVICE), serviceData(FobUuids.PRIMARY_SERVICE));
    }

    @Override
    protected String modelNumber() {
        return "Fob";
    }

    @Override
    protected int statusId() {
        return 6;
    }

    @Override
    protected int errorId() {
        return 7;
    }

    /** The image's packets (FobFirmwareTransferStep): each part's first packet leads with the data message's id, 0x17. */
    @Override
    protected boolean receiveData(byte[] packet) {
        synchronized (transfer) {
            return transfer.takePacket(packet, FIRMWARE_DATA);
        }
    }

    /** The firmware status (DoorSensorFirmwareStatusResponse): current and partial version, the parts received, the MTU. */
    static void firmwareStatus(Fob fob, Command command) {
        ByteBuffer out = Command.le(16);
        for (short part : FirmwareImage.parse(fob.firmwareVersion)) {
            out.putShort(part);
        }
        synchronized (fob.transfer) {
            for (short part : fob.transfer.version) {
                out.putShort(part);
            }
            out.putShort((short) fob.transfer.receivedParts);
        }
        command.reply(FIRMWARE_STATUS, out.putShort((short) 20).array());
    }

    /** The fob's name (DeviceNameCommand). */
    static void config(Fob fob, Command command) {
        if (command.authorized()) {
            command.reply(CONFIG, Command.putName(Command.le(32), fob.fobName, 32).array());
        }
    }

    /** Command 8: the device's kind, the authorization's type and id, its shared key and the device's name; answered by the new entry's id. */
    static void addAuthorization(Fob fob, Command command) {
        if (!command.authorized()) {
            return;
        }
        int kind = command.payload.get() & 0xFF;
        int type = command.payload.get() & 0xFF;
        int authId = command.payload.getInt();
        byte[] sharedKey = new byte[32];
        command.payload.get(sharedKey);
        String name = readName(command.payload);
        if (fob.entries.size() >= fob.maxEntries) {
            command.error(ERROR_BAD_PARAMETER);
            return;
        }
        Entry entry = new Entry(fob.nextEntryId++, kind, type, authId, sharedKey, name);
        fob.entries.add(entry);
        command.reply(NEW_ENTRY_ID, Command.le(4).putInt(entry.id).array());
    }

    /** Command 10: the first entry's index and how many; answered by the count of all, each entry asked for, then complete. */
    static void entries(Fob fob, Command command) {
        if (!command.authorized()) {
            return;
        }
        int first = command.payload.getShort() & 0xFFFF;
        int count = command.payload.getShort() & 0xFFFF;
        List<Entry> all = fob.entries;
        command.reply(ENTRY_COUNT, Command.le(2).putShort((short) all.size()).array());
        for (int index = first; index < Math.min(all.size(), first + count); index++) {
            Entry entry = all.get(index);
            ByteBuffer out = Command.le(39).putShort((short) index).put((byte) entry.kind).putInt(entry.id);
            command.reply(ENTRY, Command.putName(out, entry.name, 32).array());
        }
        command.complete();
    }

    /** Command 13: the id of the entry to remove. */
    static void removeEntry(Fob fob, Command command) {
        if (!command.authorized()) {
            return;
        }
        int id = command.payload.getInt();
        for (Entry entry : fob.entries) {
            if (entry.id == id) {
                fob.entries.remove(entry);
                command.complete();
                return;
            }
        }
        command.error(ERROR_BAD_PARAMETER);
    }

    /** The transfer's header (0x16, plain): the new firmware's version, one byte a part. */
    static void firmwareHeader(Fob fob, Command command) {
        short[] version = {(short) (command.payload.get() & 0xFF), (short) (command.payload.get() & 0xFF), (short) (command.payload.get() & 0xFF)};
        synchronized (fob.transfer) {
            fob.transfer.start(version, 0);
        }
    }

    /** Command 0x19: the image's length and SHA-256; the fob installs the image it received if they match, else refuses it. */
    static void firmwareUpdate(Fob fob, Command command) {
        if (!command.authorized()) {
            return;
        }
        int length = command.payload.getInt();
        byte[] sha256 = new byte[32];
        command.payload.get(sha256);
        synchronized (fob.transfer) {
            if (!fob.transfer.matches(length, sha256)) {
                command.error(ERROR_BAD_PARAMETER);
                return;
            }
            fob.firmwareVersion = fob.transfer.versionName();
            fob.transfer.start(new short[] {0, 0, 0}, 0);
        }
        command.complete();
    }

    /** Command 0x18: the fob forgets its entries, its name and its pairing, and waits to be paired again. */
    static void factoryReset(Fob fob, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.complete();
        fob.entries.clear();
        fob.fobName = fob.name;
        fob.authorizations.clear();
        fob.mode = Mode.PAIRING;
    }

    static void leaveMaintenance(Fob fob, Command command) {
        if (command.authorized()) {
            fob.inMaintenance = false;
            command.complete();
        }
    }

    /** Command 0x1D: the fob's new name. */
    static void setConfig(Fob fob, Command command) {
        if (command.authorized()) {
            fob.fobName = readName(command.payload);
            command.complete();
        }
    }

    /** A name in a 32-byte field, zero-padded. */
    static String readName(ByteBuffer payload) {
        byte[] bytes = new byte[32];
        payload.get(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
    }
}
