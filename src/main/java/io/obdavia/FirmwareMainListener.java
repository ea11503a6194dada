/*
 * Single-method callback that receives a firmware update main fragment.
 */
package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateMainFragment;

public interface FirmwareMainListener {
    void onFirmwareMain(FirmwareUpdateMainFragment f);
}
