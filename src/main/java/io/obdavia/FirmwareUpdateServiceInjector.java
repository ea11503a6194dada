package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateService;

/**
 * Entry point of the component through which FirmwareBaseService injects its target.
 */
public interface FirmwareUpdateServiceInjector {
    void injectFirmwareUpdateService(FirmwareUpdateService firmwareUpdateService);
}
