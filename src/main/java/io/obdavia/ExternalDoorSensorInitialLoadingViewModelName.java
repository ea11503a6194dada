/*
 * Supplies a view model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class ExternalDoorSensorInitialLoadingViewModelName {
  public static String getName() {
    return "io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel";
  }
}
