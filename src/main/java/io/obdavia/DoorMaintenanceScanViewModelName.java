/*
 * Supplies a view-model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class DoorMaintenanceScanViewModelName {
    public static String getClassName() {
        return "io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel";
    }
}
