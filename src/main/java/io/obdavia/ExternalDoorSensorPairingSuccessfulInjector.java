/*
 * Interface with one method that injects dependencies into an
 * ExternalDoorSensorPairingSuccessfulFragment.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingSuccessfulFragment;

public interface ExternalDoorSensorPairingSuccessfulInjector {
  public abstract void inject(ExternalDoorSensorPairingSuccessfulFragment fragment);
}
