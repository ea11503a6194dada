/*
 * Supplies the fully qualified name of the overview view model class as a constant string.
 */
package io.obdavia;

public final class ExternalDoorSensorViewModelNames {

    public static String getViewModelClassName() {
        return "io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel";
    }
    
}
