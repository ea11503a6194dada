/*
 * Returns a fixed, fully qualified class name for a view model.
 */
package io.obdavia;

public final class EnterDeviceNameViewModelName {
    public static String className() {
        return "io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel";
    }
}
