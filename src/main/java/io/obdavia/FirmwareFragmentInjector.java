/*
 * Declares a single inject method that accepts a firmware BaseNavFragment instance.
 */
package io.obdavia;

import io.obdavia.firmware.fragment.BaseNavFragment;

public interface FirmwareFragmentInjector {
    void inject(BaseNavFragment firmwareFragment);
}
