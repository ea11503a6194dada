/*
 * Declares one visit callback taking an in-home delivery start fragment.
 */
package io.obdavia;

import io.obdavia.in_home_delivery.InHomeDeliveryStartFragment;

public interface InHomeDeliveryStartVisitor {
    void visit(InHomeDeliveryStartFragment inHomeDeliveryStartFragment);
}
