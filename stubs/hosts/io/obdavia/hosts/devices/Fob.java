// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.FobUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A fob: its maintenance service (BleUuids: plain, encrypted and no-response characteristics), and an advertisement
 * that lists its primary service (the fob scan's filter) and carries its id as that service's data. Its commands are
 * added to {@link #TABLE}.
 */
public class Fob extends Device {

    static final HandlerTable<Fob> TABLE = Device.<Fob>baseTable();

    public Fob(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Fob %06X", nukiId & 0xFFFFFF), mode, securityPin);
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
}
