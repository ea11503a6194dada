package io.obdavia;

/**
 * Provides the fully qualified class name of the installing view model.
 */
public final class InstallingViewModelName {

    /**
     * Hard-coded, so moving or renaming that class requires updating this string.
     */
    public static String getViewModelName() {
        return "io.obdavia.firmware.viewmodel.InstallingViewModel";
    }
}
