package io.obdavia;

import io.obdavia.in_home_delivery.InHomeDeliveryActivity;

/**
 * Entry point of the component through which InHomeDeliveryBaseActivity injects its target.
 */
public interface InHomeDeliveryActivityInjector {
    void injectInHomeDeliveryActivity(InHomeDeliveryActivity inHomeDeliveryActivity);
}
