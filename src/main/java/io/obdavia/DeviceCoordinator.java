package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * The coordinator over every device service the root component binds (id 27): the endpoint, the device records, the result relay and the smart lock, opener and door services.
 */
public class DeviceCoordinator {
    private final CommunicationServiceEndpoint endpoint;
    private final KeypadRepository<DeviceRecord> deviceRecords;
    private final ResultEventRelay relay;
    private final DeviceService deviceService;
    private final KeyturnerService keyturnerService;
    private final NukiDeviceApi openerService;
    private final DoorService doorService;

    public DeviceCoordinator(CommunicationServiceEndpoint endpoint, KeypadRepository<DeviceRecord> deviceRecords, ResultEventRelay relay,
            DeviceService deviceService, KeyturnerService keyturnerService, NukiDeviceApi openerService, DoorService doorService) {
        this.endpoint = endpoint;
        this.deviceRecords = deviceRecords;
        this.relay = relay;
        this.deviceService = deviceService;
        this.keyturnerService = keyturnerService;
        this.openerService = openerService;
        this.doorService = doorService;
    }
}
