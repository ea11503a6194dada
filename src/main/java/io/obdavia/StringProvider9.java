package io.obdavia;

public final class StringProvider9 implements Provider<String> {
  /**
   * Gives BaseUrlModule's base URL, passed through checkProvided.
   */
  public String get() {
    return Preconditions5.checkProvided(BaseUrlModule.baseUrl());
  }
}
