package io.obdavia;

import dagger.internal.Factory;

public final class ScanNameResolver implements Factory<String> {
  public static String resolve() {
    // The name is checked by ProvisionChecks.checkProvided, then returned.
    return Preconditions5.checkProvided(FirmwareUpdateMainViewModelName.getName());
  }
}
