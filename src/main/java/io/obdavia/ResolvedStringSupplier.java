/*
 * Supplies a string from StringModule.provideString after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ResolvedStringSupplier implements Provider<String> {

  public static String resolveString() {
    return Preconditions5.checkProvided(
        StringModule.provideString());
  }
}
