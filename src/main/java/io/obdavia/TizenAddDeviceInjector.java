package io.obdavia;

import io.obdavia.wearable.ui.fragment.TizenAddDeviceFragment;

/**
 * Entry point of the component through which HiltTizenFragmentBase injects its target.
 */
public interface TizenAddDeviceInjector {
    void inject(TizenAddDeviceFragment tizenAddDeviceFragment);
}
