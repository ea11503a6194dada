package io.obdavia;

import dagger.internal.Factory;

public final class SessionTokenProvider implements Factory<String> {
  public static java.lang.String getSessionToken() {
    // Fails on a missing session token instead of passing null on.
    return Preconditions5.checkProvided(SessionTokenModule.provideSessionToken());
  }
}
