package io.obdavia;

/** Factory for the string value. */
public final class StringValueProvider implements Provider<String> {
  public static String provide() {
    String string = StringValueModule.provideString();

    return Preconditions5.checkProvided(string);
  }
}
