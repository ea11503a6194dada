/*
 * Supplies a string key from SettingsKeySource, passed through Preconditions5.checkProvided before
 * being returned.
 */
package io.obdavia;

public final class SettingsKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions5.checkProvided(SettingsKeySource.getKey());
  }
}
