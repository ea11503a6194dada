/*
 * Declares the entry point that fills in the dependencies of an in-home delivery info fragment.
 */
package io.obdavia;

import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryInfoFragment;

public interface DeliveryInfoFragmentInjector {

    /**
     * Injects the fragment.
     */
    void injectDeliveryInfo(InHomeDeliveryDeliveryInfoFragment fragment);
}
