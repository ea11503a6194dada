package io.obdavia;

/**
 * Provides the fully qualified class name of the Nuki devices view model.
 */
public final class NukiDevicesViewModelName {

    /**
     * Hard-coded, so moving or renaming that class requires updating this string.
     */
    public static String getViewModelName() {
        return "io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel";
    }
}
