package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class NavigationIds {
    public static int actionShowLocationPicker = R.id.actionShowLocationPicker;
    public static int delaySettingsNextAction = R.id.delaySettingsNextAction;
    public static int selectDeviceNextAction = R.id.selectDeviceNextAction;
}
