/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class GuaranteePlusNames {

    public static String getViewModelClassName() {
        return "io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel";
    }
}
