/*
 * Supplies the fully qualified class name of the security PIN set-up view model.
 */
package io.obdavia;

public final class SetSecurityPinViewModelName {
    public static String getViewModelClassName() {
        return "io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel";
    }
}
