package io.obdavia;

public final class ScreenNameResolver implements ValueFactory<String> {
  public static String resolve() {
    // The name passes through ProvisionChecks.checkProvided before it is returned.
    return ProvisionChecks.checkProvided(ExternalDoorSensorInitialLoadingViewModelName.getName());
  }
}
