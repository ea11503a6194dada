// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.BridgeUuids;
import java.util.Map;
import java.util.UUID;

/**
 * A bridge: its maintenance service (BleUuids), and an advertisement that lists its primary service and carries its
 * bridge id as that service's data (BridgeScanClient). Its replies are read through MessageType2's table, whose status
 * and error messages are 6 and 7; its commands are added to {@link #TABLE}.
 */
public class Bridge extends Device {

    static final HandlerTable<Bridge> TABLE = Device.<Bridge>baseTable();

    public Bridge(String address, int nukiId, Mode mode, String securityPin) {
        super(address, nukiId, String.format("Bridge %06X", nukiId & 0xFFFFFF), mode, securityPin);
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
}
