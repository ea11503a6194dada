/*
 * Supplies the name from ConfigViewModelName, passed through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ConfigStringProvider implements Provider<String> {
  public static String provideString() {
    return Preconditions5.checkProvided(ConfigViewModelName.getViewModelName());
  }
}
