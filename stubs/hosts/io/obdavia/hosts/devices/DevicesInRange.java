// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. This file: which devices are in range, and setting them up
// behind Android's Bluetooth as Robolectric runs it.
package io.obdavia.hosts.devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The devices in range of the phone, as the setting names them, set up behind Android's Bluetooth: the adapter is on
 * (and the app holds the Bluetooth permissions the user granted it), scans find the devices' advertisements
 * ({@link StandInLeScanner}), and a GATT connection to one of their addresses reaches the device ({@link StandInGatt}).
 * <p>
 * The setting is the system property {@value #PROPERTY}: entries separated by commas, each
 * {@code kind/mode/address[/nukiId]}, the kind one of smartlock, regionallock (a regional smart lock, type 5), opener,
 * door, box, keypad, keypad2, fob, bridge, doorsensor, the mode pairing or normal, the nukiId in hex (by default the address's last three bytes); {@value #DEFAULT} unless set.
 * The devices' security PIN is {@value #PIN_PROPERTY} ({@value #DEFAULT_PIN} unless set).
 */
public final class DevicesInRange {

    public static final String PROPERTY = "io.obdavia.devices";
    public static final String DEFAULT = "smartlock/pairing/54:D2:72:2B:3C:4D";
    public static final String PIN_PROPERTY = "io.obdavia.devices.pin";
    public static final String DEFAULT_PIN = "1234";

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static Thread advertising;

    private DevicesInRange() {
    }

    /** Sets up the devices the setting names (the previous run's go). */
    public static synchronized void install(Application app) {
        if (advertising != null) {
            advertising.interrupt();
        }
        for (Device device : DEVICES.values()) {
            device.stop();
        }
        DEVICES.clear();
        StandInLeScanner.RUNNING.clear();

        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        for (String entry : System.getProperty(PROPERTY, DEFAULT).split(",")) {
            if (!entry.trim().isEmpty()) {
                bringIntoRange(entry.trim());
            }
        }

        advertising = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.sleep(500);
                    for (StandInLeScanner scanner : StandInLeScanner.RUNNING) {
                        scanner.advertise();
                    }
                }
            } catch (InterruptedException e) {
                // the devices are gone
            }
        }, "device stand-in advertising");
        advertising.setDaemon(true);
        advertising.start();
    }

    /** A device comes into range (an entry as the setting writes it): scans find it, connections reach it. */
    public static synchronized Device bringIntoRange(String entry) {
        Device device = create(entry, System.getProperty(PIN_PROPERTY, DEFAULT_PIN));
        DEVICES.put(device.address, device);
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        shadowOf(remote).setName(device.name);
        shadowOf(remote).setGattConnectionInterceptor(gatt -> StandInGatt.connect(gatt, device));
        return device;
    }

    private static Device create(String entry, String pin) {
        String[] parts = entry.split("/");
        if (parts.length < 3) {
            throw new IllegalArgumentException(PROPERTY + ": expected kind/mode/address[/nukiId], got " + entry);
        }
        Device.Mode mode = Device.Mode.valueOf(parts[1].toUpperCase(Locale.ROOT));
        String address = parts[2].toUpperCase(Locale.ROOT);
        int nukiId = parts.length > 3 ? Integer.parseUnsignedInt(parts[3], 16)
                : Integer.parseInt(address.substring(address.length() - 8).replace(":", ""), 16);
        switch (parts[0].toLowerCase(Locale.ROOT)) {
            case "smartlock": return new SmartLock(address, nukiId, mode, pin);
            case "regionallock": return new SmartLock(address, nukiId, mode, pin, 5);
            case "opener": return new Opener(address, nukiId, mode, pin);
            case "door": return new Door(address, nukiId, mode, pin);
            case "box": return new Box(address, nukiId, mode, pin);
            case "keypad": return new Keypad(address, nukiId, mode, pin);
            case "keypad2": return new Keypad(address, nukiId, mode, pin, true);
            case "fob": return new Fob(address, nukiId, mode, pin);
            case "bridge": return new Bridge(address, nukiId, mode, pin);
            case "doorsensor": return new DoorSensor(address, nukiId, mode, pin);
            default: throw new IllegalArgumentException(PROPERTY + ": unknown kind " + parts[0]);
        }
    }

    /** The device at the given address, or null when none is in range there. */
    public static Device at(String address) {
        return DEVICES.get(address.toUpperCase(Locale.ROOT));
    }

    public static Collection<Device> all() {
        return new ArrayList<>(DEVICES.values());
    }

    /** The devices of one family in range. */
    public static <D extends Device> List<D> of(Class<D> family) {
        List<D> found = new ArrayList<>();
        for (Device device : DEVICES.values()) {
            if (family.isInstance(device)) {
                found.add(family.cast(device));
            }
        }
        return found;
    }
}
