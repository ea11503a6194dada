package io.obdavia;

import io.obdavia.wearable.ui.fragment.TizenPairedDevicesFragment;

/**
 * Entry point of the component through which TizenPairedDevicesFragmentBase injects its target.
 */
public interface TizenPairedDevicesInjector {
    void inject(TizenPairedDevicesFragment tizenPairedDevicesFragment);
}
