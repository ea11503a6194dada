/*
 * Returns the fully qualified class name of the keypad setup success view model.
 */
package io.obdavia;

public final class KeypadSetupSuccessViewModelName {
    public static String getViewModelName() {
        return "io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel";
    }
}
