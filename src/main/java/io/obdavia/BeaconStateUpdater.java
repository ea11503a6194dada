package io.obdavia;

/**
 * Beacon scanning that the fence service switches on while a task needs beacon results and off
 * again when none does.
 */
public interface BeaconStateUpdater {

    void start();

    void stop();
}
