package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateChangelogFragment;

/**
 * Injects the firmware changelog screen; the fragment component implements it.
 */
public interface ChangelogFragmentInjector {
    void injectChangelogFragment(FirmwareUpdateChangelogFragment fragment);
}
