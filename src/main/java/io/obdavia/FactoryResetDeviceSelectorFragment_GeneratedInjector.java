package io.obdavia;

import io.obdavia.reset.FactoryResetDeviceSelectorFragment;

/**
 * Entry point of the component through which InjectedResetFragment injects its target.
 */
public interface FactoryResetDeviceSelectorFragment_GeneratedInjector {
    void injectFactoryResetDeviceSelectorFragment(FactoryResetDeviceSelectorFragment factoryResetDeviceSelectorFragment);
}
