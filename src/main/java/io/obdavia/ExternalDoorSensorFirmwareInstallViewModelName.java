/*
 * Static accessor that returns one fixed, fully qualified view model class name.
 */
package io.obdavia;

public final class ExternalDoorSensorFirmwareInstallViewModelName {
    public static String className() {
        return "io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel";
    }
}
