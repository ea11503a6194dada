// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.DoorSensorUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A door sensor: its maintenance service (BleUuids: plain, encrypted and no-response characteristics) and the service
 * data under its primary service (the door sensor scanner's). Its commands are added to {@link #TABLE}.
 */
public class DoorSensor extends Device {

    static final HandlerTable<DoorSensor> TABLE = Device.<DoorSensor>baseTable();

    public DoorSensor(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Door Sensor %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<DoorSensor> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(DoorSensorUuids.MAINTENANCE_SERVICE, new UUID[] {DoorSensorUuids.DOOR_SENSOR_GDIO,
                DoorSensorUuids.DOOR_SENSOR_EDIO, DoorSensorUuids.DOOR_SENSOR_NRDI});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceData(DoorSensorUuids.PRIMARY_SERVICE));
    }

    @Override
    protected String modelNumber() {
        return "Door Sensor";
    }
}
