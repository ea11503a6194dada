/*
 * Supplies a string key from AccessKeySource, passed through Preconditions5.checkProvided before
 * being returned.
 */
package io.obdavia;

public final class AccessKeyProvider implements Provider<String> {
  public static String getKey() {
    return Preconditions5.checkProvided(AccessKeySource.getKey());
  }
}
