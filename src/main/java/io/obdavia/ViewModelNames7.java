/*
 * Returns the fully qualified class name of the door sensor warning view model as text.
 */
package io.obdavia;

public final class ViewModelNames7 {
    public static String getDoorSensorWarningViewModelName() {
        return "io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel";
    }
}
