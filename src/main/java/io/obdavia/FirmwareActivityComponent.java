package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateActivity;

/**
 * Entry point of the component through which FirmwareUpdateActivityBase injects its target.
 */
public interface FirmwareActivityComponent {
    void inject(FirmwareUpdateActivity firmwareUpdateActivity);
}
