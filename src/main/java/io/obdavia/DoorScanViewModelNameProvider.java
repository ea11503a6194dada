/*
 * Supplies the door scan view model name through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DoorScanViewModelNameProvider implements Provider<String> {

  public String get() {
    return Preconditions5.checkProvided(
        ViewModelNames5.getDoorScanViewModelName());
  }
}
