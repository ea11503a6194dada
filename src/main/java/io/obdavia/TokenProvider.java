/*
 * Returns TokenModule's token after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;


public final class TokenProvider implements Provider<String> {
  public static java.lang.String getToken() {
    return Preconditions5.checkProvided(TokenModule.provideToken());
  }
}
