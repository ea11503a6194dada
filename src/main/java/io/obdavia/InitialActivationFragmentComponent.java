package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorInitialActivationFragment;

/**
 * Injects the door sensor initial activation screen; the fragment component implements it.
 */
public interface InitialActivationFragmentComponent {
    void inject(DoorSensorInitialActivationFragment fragment);
}
