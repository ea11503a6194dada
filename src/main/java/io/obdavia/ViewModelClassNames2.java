package io.obdavia;

/**
 * Holds the fully qualified class name of the opener's enter-device-name view model as a string.
 */
public final class ViewModelClassNames2 {
    public static String getEnterDeviceNameViewModelClassName() {
        return "io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel";
    }
}
