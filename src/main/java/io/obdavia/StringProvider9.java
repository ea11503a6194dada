package io.obdavia;

public final class StringProvider9 implements Provider<String> {
  /**
   * Static access to BaseUrlModule's base URL, passed through checkProvided.
   */
  public static String get() {
    return Preconditions5.checkProvided(BaseUrlModule.baseUrl());
  }
}
