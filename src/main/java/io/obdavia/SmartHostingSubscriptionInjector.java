/*
 * Declares one method, inject, which receives a SmartHostingSubscriptionActivity instance.
 */
package io.obdavia;

import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;

public interface SmartHostingSubscriptionInjector {
    void inject(SmartHostingSubscriptionActivity activity);
}
