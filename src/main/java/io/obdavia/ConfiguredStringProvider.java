/*
 * Supplies a string from StringValueSource, passed through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ConfiguredStringProvider implements Provider<String> {
   public static String getResolvedString() {
      return Preconditions5.checkProvided(StringValueSource.get());
   }
}
