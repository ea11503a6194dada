/*
 * Supplies a string by loading it from ConfigSource and passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringResolver implements Provider<String> {

  public static String resolveString() {
    return Preconditions5.checkProvided(ConfigSource.load());
  }

}
