package io.obdavia;

public final class SetDeviceNameViewModelName {
    /**
     * Returns a fully qualified class name as a string constant.
     */
    public static String viewModelClassName() {
        return "io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel";
    }
}
