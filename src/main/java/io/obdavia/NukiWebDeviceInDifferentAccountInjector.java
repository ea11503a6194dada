package io.obdavia;

import io.obdavia.web.fragment.NukiWebDeviceInDifferentAccountFragment;

/**
 * Entry point of the component through which NukiWebDeviceInDifferentAccountFragmentBase injects its target.
 */
public interface NukiWebDeviceInDifferentAccountInjector {
    void inject(NukiWebDeviceInDifferentAccountFragment nukiWebDeviceInDifferentAccountFragment);
}
