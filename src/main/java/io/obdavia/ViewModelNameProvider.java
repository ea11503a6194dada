/*
 * Returns a view model class name after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ViewModelNameProvider implements Provider<String> {
  public static String provideName() {
    return Preconditions5.checkProvided(FirmwareUpdateViewModelName.getViewModelClassName());
  }
}
