/*
 * Gives each navigation graph resource of the app a named static int, copied from R when the class
 * is first initialized.
 */
package io.obdavia;

/**
 * Holds navigation graphs by name as non-final static ints, each read from R.
 */
public final class NavGraphIds {
    /**
     * The fields are not final, so they are no compile-time constants: they cannot serve as switch
     * case labels, and any assignment changes the id that every later reader sees.
     */
    public static int autoUnlockWizard = R.navigation.auto_unlock_wizard;
    public static int createServiceTicketGraph = R.navigation.create_service_ticket_graph;
    public static int external_door_sensor = R.navigation.external_door_sensor;
    public static int helpCenterGraph = R.navigation.help_center_graph;
    public static int inHomeDeliveryGraph = R.navigation.in_home_delivery_graph;
    public static int nav_firmware_update = R.navigation.nav_firmware_update;
    public static int nav_push = R.navigation.nav_push;
    public static int navigationGraph = R.navigation.navigation_graph;
    public static int nuki_club_graph = R.navigation.nuki_club_graph;
    public static int selectKnobState = R.navigation.select_knob_state;
    public static int smart_action_center_graph = R.navigation.smart_action_center_graph;
    public static int welcomeFlow = R.navigation.welcome_flow;
}
