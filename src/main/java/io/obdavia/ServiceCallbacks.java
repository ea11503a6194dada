package io.obdavia;

/**
 * What the fencing dispatcher asks of the fence service: switch location and beacon updates on
 * and off as tasks subscribe and leave, start one activity detection, and stop when no work is
 * left.
 */
public interface ServiceCallbacks {

    void restartFencing();

    void updateLocationState(boolean locationRequired, int priority);

    void updateBeaconState(boolean beaconRequired);

    void onNoMoreDevicesLeft(boolean forceStop);
}
