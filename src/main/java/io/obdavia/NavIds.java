package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class NavIds {
    public static int batteryWizardNext = R.id.batteryWizardNext;
    public static int checklistSmartLockGraph = R.navigation.checklist_smart_lock_graph;
    public static int connection_info = R.id.connection_info;
}
