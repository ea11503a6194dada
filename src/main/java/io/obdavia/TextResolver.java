package io.obdavia;

/** Factory that provides a String. */
public final class TextResolver implements Provider<String> {

  /**
   * Returns the module's String after it has passed checkProvided.
   */
  public static String resolve() {
    return Preconditions5.checkProvided(StringModule.provideString());
  }
}
