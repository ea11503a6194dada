package io.obdavia;

import io.obdavia.autounlock.auto_unlock_wizard.fragment.SelectDeviceFragment;

/**
 * Entry point of the component through which SelectDeviceFragmentBase injects its target.
 */
public interface SelectDeviceInjector {
    void inject(SelectDeviceFragment selectDeviceFragment);
}
