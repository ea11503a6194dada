/*
 * Provides a ScreenKeySource key checked by Preconditions5.checkProvided; the instance get simply
 * delegates to the static getKey.
 */
package io.obdavia;

public final class ScreenKeyProvider implements Provider<String> {
  @Override
  public String get() {
    return getKey();
  }

  public static String getKey() {
    return Preconditions5.checkProvided(ScreenKeySource.getKey());
  }
}
