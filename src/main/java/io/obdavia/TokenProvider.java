package io.obdavia;

public final class TokenProvider implements ValueFactory<String> {
  public static java.lang.String getToken() {
    // The provided token must be present; the check happens on every call.
    return ProviderUtil.checkProvided(TokenModule.provideToken());
  }
}
