/*
 * getViewModelClassName returns one fixed, fully qualified class name string.
 */
package io.obdavia;

public final class DeviceIdentity {
    public static String getViewModelClassName() {
        return "io.obdavia.push.viewmodel.PushSettingsViewModel";
    }
}
