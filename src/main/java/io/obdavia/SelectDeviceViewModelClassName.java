/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class SelectDeviceViewModelClassName {
    public static String getClassName() {
        return "io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel";
    }
}
