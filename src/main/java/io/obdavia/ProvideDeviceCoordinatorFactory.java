/*
 * Passes its seven dependencies unchanged to the module's provideDeviceCoordinator and returns
 * that result through Preconditions5.checkProvided; it keeps no state, so nothing is cached
 * between calls.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Builds the DeviceCoordinator binding through the module; a null result is refused.
 */
public final class ProvideDeviceCoordinatorFactory {
    /**
     * The opener service arrives typed as NukiDeviceApi and is handed on after the keyturner
     * service.
     */
    public static DeviceCoordinator provide(AppSystemModule module, CommunicationServiceEndpoint endpoint,
            KeypadRepository<DeviceRecord> deviceRecords, ResultEventRelay relay, DeviceService deviceService,
            KeyturnerService keyturnerService, NukiDeviceApi openerService, DoorService doorService) {
        return Preconditions5.checkProvided(module.provideDeviceCoordinator(endpoint, deviceRecords, relay, deviceService,
                keyturnerService, openerService, doorService));
    }
}
