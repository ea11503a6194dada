package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateService;

/**
 * Entry point of the component through which FirmwareBaseService injects its target, and the
 * setters of the service's injected fields.
 */
public interface FirmwareUpdateServiceInjector {
    FirmwareUpdateService injectFirmwareUpdateService(FirmwareUpdateService firmwareUpdateService);

    static void injectUpdater(FirmwareUpdateService service, DeviceService deviceService) {
        service.generalDeviceService = deviceService;
    }

    static void injectHandler(FirmwareUpdateService service, FirmwareUpdateRepository repository) {
        service.repository = repository;
    }
}
