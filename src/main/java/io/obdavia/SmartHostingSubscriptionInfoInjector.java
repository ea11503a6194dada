package io.obdavia;

import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionInfoFragment;

/**
 * Entry point of the component through which BaseInjectedFragment injects its target.
 */
public interface SmartHostingSubscriptionInfoInjector {
    void inject(SmartHostingSubscriptionInfoFragment smartHostingSubscriptionInfoFragment);
}
