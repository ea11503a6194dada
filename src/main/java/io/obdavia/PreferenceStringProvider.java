package io.obdavia;

import dagger.internal.Factory;

public final class PreferenceStringProvider implements Factory<String> {
  public final static String getValue() {
    // Returns the module's preference string after Preconditions5.checkProvided.
    return Preconditions5.checkProvided(PreferenceStringModule.providePreferenceString());
  }
}
