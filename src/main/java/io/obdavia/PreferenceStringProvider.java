/*
 * Supplies the module's preference string after Preconditions5.checkProvided.
 */
package io.obdavia;


public final class PreferenceStringProvider implements Provider<String> {
  public final static String getValue() {
    return Preconditions5.checkProvided(PreferenceStringModule.providePreferenceString());
  }
}
