/*
 * Supplies a String by passing the name from ViewModelNames through Preconditions5.checkProvided
 * on each get call.
 */
package io.obdavia;

public final class SmartDoorAdminSettingsViewModelNameProvider implements Provider<String> {
  public static String loadValue() {
    return Preconditions5.checkProvided(ViewModelNames.getSmartDoorAdminSettingsViewModelName());
  }

  @Override
  public String get() {
    return loadValue();
  }
}
