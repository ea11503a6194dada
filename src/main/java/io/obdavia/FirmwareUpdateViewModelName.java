/*
 * Supplies the fully qualified class name of the firmware update view model as a fixed string.
 */
package io.obdavia;

public final class FirmwareUpdateViewModelName {
    public static String getViewModelClassName() {
        return "io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel";
    }
}
