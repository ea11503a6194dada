package io.obdavia;

import dagger.internal.Factory;

public final class TokenProvider implements Factory<String> {
  public static java.lang.String getToken() {
    // The provided token must be present; the check happens on every call.
    return Preconditions5.checkProvided(TokenModule.provideToken());
  }
}
