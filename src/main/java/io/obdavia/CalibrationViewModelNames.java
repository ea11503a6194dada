/*
 * Returns the fully qualified calibration view model class name as a constant.
 */
package io.obdavia;

public final class CalibrationViewModelNames {
    public static String getName() {
        return "io.obdavia.calibration.CalibrationViewModel";
    }
}
