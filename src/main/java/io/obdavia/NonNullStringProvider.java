/*
 * Returns StringModule's string, throwing NullPointerException when it is null.
 */
package io.obdavia;

public final class NonNullStringProvider implements Provider<String> {
   public static String provide() {
    return Preconditions5.checkProvided(StringModule.provideString());
  }
}
