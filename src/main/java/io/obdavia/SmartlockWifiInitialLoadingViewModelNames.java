/*
 * Returns one constant fully qualified view model class name, the same string on every call.
 */
package io.obdavia;

import androidx.annotation.NonNull;

public final class SmartlockWifiInitialLoadingViewModelNames {
    @NonNull
    public static String getViewModelClassName() {
        return "io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiInitialLoadingViewModel";
    }
}
