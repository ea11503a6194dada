package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class NavActionIds {
    public static int action_data_and_privacy = R.id.action_data_and_privacy;
    public static int factoryResetOption = R.id.factoryResetOption;
    public static int navHostFragment = R.id.navHostFragment;
    public static int restoreConfigOption = R.id.restoreConfigOption;
    public static int ticketDetailsDestination = R.id.ticketDetailsDestination;
    public static int ticketFaqDestination = R.id.ticketFaqDestination;
}
