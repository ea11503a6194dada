// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.BridgeUuids;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bridge: its maintenance service (BleUuids), and an advertisement that lists its primary service and carries its
 * bridge id as that service's data (BridgeScanClient). It pairs as PairingOperation runs it ({@link MaintenancePairing},
 * with the app's authorization data) and then takes its commands sealed under auth id -1, answering as MessageType2's
 * table reads them: status 6, error 7 (ErrorResponse3). It keeps its config (message 0x0C, written with 0x0D), its
 * Wi-Fi connection (message 0x15: scanned with 0x08, each network of {@link WifiNetworks} answered by 9; joined with
 * 0x0A, a wrong password refused with 0x10, connect failed; the server is reached once it is joined) and the devices it
 * holds an authorization on (added with 0x19, or with their type with 0x27, refused with 0x13 once it holds
 * {@link #maxDevices}; listed with 0x21, each answered by 0x22, or with their type with 0x25, each answered by 0x26;
 * removed with 0x24), each named as the device in range of its id calls itself. Reboot (0x20) and factory reset (0x18)
 * are answered too; the reset forgets all this and the pairing.
 */
public class Bridge extends Device {

    public static final int SCAN_WIFI = 0x08;
    public static final int WIFI_NETWORK = 0x09;
    public static final int CONNECT_WIFI = 0x0A;
    public static final int CONFIG = 0x0C;
    public static final int SET_CONFIG = 0x0D;
    public static final int CONNECTION_STATUS = 0x15;
    public static final int FACTORY_RESET = 0x18;
    public static final int ADD_AUTHORIZATION = 0x19;
    public static final int REBOOT = 0x20;
    public static final int LIST_DEVICES = 0x21;
    public static final int DEVICE = 0x22;
    public static final int REMOVE_DEVICE = 0x24;
    public static final int LIST_TYPED_DEVICES = 0x25;
    public static final int TYPED_DEVICE = 0x26;
    public static final int ADD_TYPED_AUTHORIZATION = 0x27;

    public static final int ERROR_WIFI_CONNECT_FAILED = 0x10;
    public static final int ERROR_BAD_PARAMETER = 0x01;

    static final HandlerTable<Bridge> TABLE = MaintenancePairing.register(Device.<Bridge>baseTable(), true)
            .message(CONFIG, Bridge::config)
            .message(CONNECTION_STATUS, Bridge::connectionStatus)
            .command(SCAN_WIFI, Bridge::scanWifi)
            .command(CONNECT_WIFI, Bridge::connectWifi)
            .command(SET_CONFIG, Bridge::setConfig)
            .command(FACTORY_RESET, Bridge::factoryReset)
            .command(ADD_AUTHORIZATION, (bridge, command) -> bridge.addDevice(command, false))
            .command(ADD_TYPED_AUTHORIZATION, (bridge, command) -> bridge.addDevice(command, true))
            .command(REBOOT, Bridge::reboot)
            .command(LIST_DEVICES, (bridge, command) -> bridge.listDevices(command, false))
            .command(LIST_TYPED_DEVICES, (bridge, command) -> bridge.listDevices(command, true))
            .command(REMOVE_DEVICE, Bridge::removeDevice);

    /** A device the bridge holds an authorization on. */
    public static final class HeldDevice {
        public final int type;
        public final int nukiId;
        public final int authId;
        public final byte[] sharedKey;

        HeldDevice(int type, int nukiId, int authId, byte[] sharedKey) {
            this.type = type;
            this.nukiId = nukiId;
            this.authId = authId;
            this.sharedKey = sharedKey;
        }
    }

    public final List<HeldDevice> devices = new CopyOnWriteArrayList<>();
    public int maxDevices = 32;
    // config
    public int serverBridgeId;
    public int timezoneOffset;
    public int ledBrightness = 3;
    public int dstMode = 1;
    public boolean httpApiEnabled;
    public int apiPort = 8080;
    public String apiToken = "";
    public int discoveryEnabled = 1;
    // Wi-Fi
    public volatile WifiNetworks.Network joined;
    public int reboots;

    public Bridge(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Bridge %06X", nukiId & 0xFFFFFF), mode, securityPin);
        firmwareVersion = "2.14.0";
        serverBridgeId = nukiId ^ 0x5A000000;
    }

    @Override
    protected HandlerTable<Bridge> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(BridgeUuids.MAINTENANCE_SERVICE, new UUID[] {BridgeUuids.BRIDGE_GDIO, BridgeUuids.BRIDGE_EDIO});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceUuid(BridgeUuids.PRIMARY_SERVICE), serviceData(BridgeUuids.PRIMARY_SERVICE));
    }

    @Override
    protected String modelNumber() {
        return "Bridge";
    }

    @Override
    protected int statusId() {
        return 6;
    }

    @Override
    protected int errorId() {
        return 7;
    }

    /** Message 0x0C (ConfigurationResponse): ids, time zone offset, LED brightness, DST mode, HTTP API, port, token, discovery. */
    static void config(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        ByteBuffer out = Command.le(37).putInt(bridge.nukiId).putInt(bridge.serverBridgeId).putShort((short) bridge.timezoneOffset)
                .put((byte) bridge.ledBrightness).put((byte) bridge.dstMode).put((byte) (bridge.httpApiEnabled ? 1 : 0))
                .putShort((short) bridge.apiPort);
        command.reply(CONFIG, Command.putName(out, bridge.apiToken, 20).put((byte) bridge.discoveryEnabled).array());
    }

    /** Message 0x15 (ConnectionStatusResponse): type, signal, flags (Wi-Fi, server, DHCP), IP, netmask, the network's name. */
    static void connectionStatus(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        WifiNetworks.Network network = bridge.joined;
        int flags = network == null ? 0 : 0x01 | 0x02 | 0x04;
        ByteBuffer out = Command.le(43).put((byte) (network == null ? 0 : network.type)).put((byte) (network == null ? 0 : network.signal))
                .put((byte) flags).putInt(network == null ? 0 : 0x2A01A8C0).putInt(network == null ? 0 : 0x00FFFFFF);
        command.reply(CONNECTION_STATUS, Command.putName(out, network == null ? "" : network.ssid, 32).array());
    }

    /** 0x08: how long to scan and a reserved word; each network in range, then complete. */
    static void scanWifi(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        for (WifiNetworks.Network network : WifiNetworks.IN_RANGE) {
            ByteBuffer out = Command.putName(Command.le(34), network.ssid, 32);
            command.reply(WIFI_NETWORK, out.put((byte) network.type).put((byte) network.signal).array());
        }
        command.complete();
    }

    /** 0x0A: the network's name, its security type and the password. */
    static void connectWifi(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        String ssid = Fob.readName(command.payload);
        command.payload.get();
        byte[] password = new byte[64];
        command.payload.get(password);
        WifiNetworks.Network network = WifiNetworks.join(ssid, new String(password, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", ""));
        if (network == null) {
            command.error(ERROR_WIFI_CONNECT_FAILED);
            return;
        }
        bridge.joined = network;
        command.complete();
    }

    /** 0x0D: time zone offset, LED brightness, DST mode, HTTP API, port, token, discovery. */
    static void setConfig(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        bridge.timezoneOffset = command.payload.getShort();
        bridge.ledBrightness = command.payload.get();
        bridge.dstMode = command.payload.get();
        bridge.httpApiEnabled = command.payload.get() != 0;
        bridge.apiPort = command.payload.getShort() & 0xFFFF;
        byte[] token = new byte[20];
        command.payload.get(token);
        bridge.apiToken = new String(token, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
        bridge.discoveryEnabled = command.payload.get();
        command.complete();
    }

    /** 0x19 (the device's id, the shared key, the authorization's id) or 0x27 (the device's type first); a full bridge refuses. */
    void addDevice(Command command, boolean typed) {
        if (!command.authorized()) {
            return;
        }
        int type = typed ? command.payload.get() & 0xFF : 0;
        int id = command.payload.getInt();
        byte[] key = new byte[32];
        command.payload.get(key);
        int authId = command.payload.getInt();
        for (HeldDevice held : devices) {
            if (held.nukiId == id) {
                devices.remove(held);
            }
        }
        if (devices.size() >= maxDevices) {
            command.error(PAIRING_ERROR_MAX_USER);
            return;
        }
        devices.add(new HeldDevice(type, id, authId, key));
        command.complete();
    }

    /** 0x21 or 0x25: the first entry's index; each device the bridge holds (with its type for 0x25), then complete. */
    void listDevices(Command command, boolean typed) {
        if (!command.authorized()) {
            return;
        }
        int first = command.payload.getShort() & 0xFFFF;
        for (int index = first; index < devices.size(); index++) {
            HeldDevice held = devices.get(index);
            Device inRange = null;
            for (Device device : DevicesInRange.all()) {
                if (device.nukiId == held.nukiId && !(device instanceof Bridge)) {
                    inRange = device;
                }
            }
            ByteBuffer out = Command.le(38);
            if (typed) {
                out.put((byte) held.type);
            }
            Command.putName(out.putInt(held.nukiId), inRange == null ? "" : inRange.name, 32).put((byte) (inRange != null && inRange.inRange ? -60 : -127));
            command.reply(typed ? TYPED_DEVICE : DEVICE, Command.written(out));
        }
        command.complete();
    }

    /** 0x24: the device's type, its id and a reserved word. */
    static void removeDevice(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.payload.get();
        int id = command.payload.getInt();
        for (HeldDevice held : bridge.devices) {
            if (held.nukiId == id) {
                bridge.devices.remove(held);
                command.complete();
                return;
            }
        }
        command.error(ERROR_BAD_PARAMETER);
    }

    static void reboot(Bridge bridge, Command command) {
        if (command.authorized()) {
            bridge.reboots++;
            command.complete();
        }
    }

    /** 0x18: the bridge forgets its devices, its Wi-Fi, its config and its pairing, and waits to be paired again. */
    static void factoryReset(Bridge bridge, Command command) {
        if (!command.authorized()) {
            return;
        }
        command.complete();
        bridge.devices.clear();
        bridge.joined = null;
        bridge.httpApiEnabled = false;
        bridge.apiToken = "";
        bridge.authorizations.clear();
        bridge.mode = Mode.PAIRING;
    }
}
