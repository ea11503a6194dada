package io.obdavia;

public final class ScanNameResolver implements ValueFactory<String> {
  public static String resolve() {
    // The name is checked by ProvisionChecks.checkProvided, then returned.
    return ProvisionChecks.checkProvided(FirmwareUpdateMainViewModelName.getName());
  }
}
