package io.obdavia;

import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;

/**
 * Entry point of the component through which HiltActivityBase injects its target.
 */
public interface SmartHostingSubscriptionActivityInjector {
    void injectSmartHostingSubscriptionActivity(SmartHostingSubscriptionActivity smartHostingSubscriptionActivity);
}
