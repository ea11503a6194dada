package io.obdavia;

public final class SessionTokenProvider implements ValueFactory<String> {
  public static java.lang.String getSessionToken() {
    // Fails on a missing session token instead of passing null on.
    return ProviderUtil.checkProvided(SessionTokenModule.provideSessionToken());
  }
}
