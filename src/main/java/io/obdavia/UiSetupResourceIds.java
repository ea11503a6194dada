package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class UiSetupResourceIds {
    public static int FinishSetupFragmentMain = R.id.FinishSetupFragmentMain;
    public static int MainFragment = R.id.MainFragment;
    public static int actionExternalDoorSensorCalibrationToExternalDoorSensorCalibrationStep1Fragment = R.id.actionExternalDoorSensorCalibrationToExternalDoorSensorCalibrationStep1Fragment;
}
