// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.DoorUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A smart door: the door's services of BleUuids (pairing service, door service with its plain, user-specific and
 * no-response characteristics) and its advertisement (the beacon in normal operation, the service data under its
 * advertised service). Its replies are read through NukiCommand's table; its commands are added to {@link #TABLE}.
 */
public class Door extends Device {

    static final HandlerTable<Door> TABLE = Device.<Door>baseTable();

    public Door(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Smart Door %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<Door> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(DoorUuids.PAIRING_SERVICE, new UUID[] {DoorUuids.PAIRING_GDIO},
                DoorUuids.DOOR_SERVICE, new UUID[] {DoorUuids.DOOR_GDIO, DoorUuids.DOOR_USDIO, DoorUuids.DOOR_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        byte[] data = serviceData(DoorUuids.ADVERTISED_SERVICE);
        return mode == Mode.PAIRING ? join(FLAGS, data) : join(beacon(100), data);
    }

    @Override
    protected String modelNumber() {
        return "Smart Door";
    }
}
