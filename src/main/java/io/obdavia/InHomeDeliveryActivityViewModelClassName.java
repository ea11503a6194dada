/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class InHomeDeliveryActivityViewModelClassName {
    public static String getClassName() {
        return "io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel";
    }
}
