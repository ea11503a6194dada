/*
 * Returns a fixed, fully qualified class name string for the door scan maintenance view model.
 */
package io.obdavia;

public final class ViewModelNames5 {
    public static String getDoorScanViewModelName() {
        return "io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel";
    }
}
