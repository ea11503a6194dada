// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleConstants;
import io.obdavia.BleUuids.GdioUuids;
import io.obdavia.BleUuids.GenericUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A keypad: the generic maintenance service that the app reaches keypads on (BleUuids.GenericUuids, as
 * KeypadIndicationRegistrar registers it), and service data under the keypad group's service (the keypad scanner's)
 * and under the primary service the app's scan filters on. Its commands are added to {@link #TABLE}.
 */
public class Keypad extends Device {

    static final HandlerTable<Keypad> TABLE = Device.<Keypad>baseTable();

    public Keypad(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Keypad %06X", nukiId & 0xFFFFFF), mode, securityPin);
    }

    @Override
    protected HandlerTable<Keypad> table() {
        return TABLE;
    }

    @Override
    protected Map<UUID, UUID[]> serviceLayout() {
        return layout(GenericUuids.MAINTENANCE_SERVICE, new UUID[] {GenericUuids.GDIO, GenericUuids.EDIO, GenericUuids.NRDI});
    }

    @Override
    protected byte[] advertisement() {
        return join(FLAGS, serviceData(GdioUuids.PRIMARY_SERVICE), serviceData(BleConstants.KeypadUuids.keypadServiceUuid));
    }

    @Override
    protected String modelNumber() {
        return "Keypad";
    }
}
