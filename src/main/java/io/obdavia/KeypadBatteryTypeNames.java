/*
 * Supplies the fully qualified class name of the keypad battery type view model.
 */
package io.obdavia;

public final class KeypadBatteryTypeNames {
    public static String getViewModelClassName() {
        return "io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel";
    }
}
