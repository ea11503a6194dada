// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.BoxUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A box: its app service (plain and encrypted characteristics) and its corporate service (BleUuids), and the service
 * data under its advertised service. Its replies are read through MessageType2's table, whose status and error
 * messages are 6 and 7; its commands are added to {@link #TABLE}.
 */
public class Box extends Device {

    static final HandlerTable<Box> TABLE = Device.<Box>baseTable();

    public Box(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Box %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<Box> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(BoxUuids.BOX_SERVICE, new UUID[] {BoxUuids.APP_GDIO, BoxUuids.APP_EDIO},
                BoxUuids.CORPORATE_SERVICE, new UUID[] {BoxUuids.CORPORATE_GDIO, BoxUuids.CORPORATE_EDIO});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceData(BoxUuids.ADVERTISED_SERVICE));
    }

    @Override
    protected String modelNumber() {
        return "Box";
    }

    @Override
    protected int statusId() {
        return 6;
    }

    @Override
    protected int errorId() {
        return 7;
    }
}
