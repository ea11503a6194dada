package io.obdavia;

import dagger.internal.Factory;

public final class LocaleStringProvider implements Factory<String> {
  /**
   * Returns the module's locale string after Preconditions5.checkProvided.
   */
  public final static String getValue() {
    return Preconditions5.checkProvided(LocaleStringModule.provideLocaleString());
  }
}
