/*
 * Returns the FirmwareUpdateMainViewModelName name after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class ScanNameResolver implements Provider<String> {
  public static String resolve() {
    return Preconditions5.checkProvided(FirmwareUpdateMainViewModelName.getName());
  }
}
