package io.obdavia;

import dagger.internal.Factory;

public final class SessionTokenProvider implements Factory<String> {
  public static java.lang.String getSessionToken() {
    // Fails on a missing session token instead of passing null on.
    return ProviderUtil.checkProvided(SessionTokenModule.provideSessionToken());
  }
}
