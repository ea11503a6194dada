/*
 * Returns SessionTokenModule's session token after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class SessionTokenProvider implements Provider<String> {
  public static java.lang.String getSessionToken() {
    return Preconditions5.checkProvided(SessionTokenModule.provideSessionToken());
  }
}
