/*
 * Supplies a string key from TitleKeySource, passed through Preconditions5.checkProvided before
 * being returned.
 */
package io.obdavia;

public final class TitleKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions5.checkProvided(TitleKeySource.getKey());
  }
}
