package io.obdavia;

import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSelectDeviceFragment;

/**
 * Entry point of the component through which HiltBaseFragment injects its target.
 */
public interface SmartHostingSubscriptionSelectDeviceInjector {
    void inject(SmartHostingSubscriptionSelectDeviceFragment smartHostingSubscriptionSelectDeviceFragment);
}
