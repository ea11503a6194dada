package io.obdavia;

import dagger.internal.Factory;

public final class ScreenNameResolver implements Factory<String> {
  public static String resolve() {
    // The name passes through ProvisionChecks.checkProvided before it is returned.
    return Preconditions5.checkProvided(ExternalDoorSensorInitialLoadingViewModelName.getName());
  }
}
