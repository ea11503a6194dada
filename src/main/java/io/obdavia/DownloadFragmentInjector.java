package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateDownloadFragment;

/**
 * Injects the firmware download screen; the fragment component implements it.
 */
public interface DownloadFragmentInjector {
    void injectDownloadFragment(FirmwareUpdateDownloadFragment fragment);
}
