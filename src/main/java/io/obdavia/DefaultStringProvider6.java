package io.obdavia;

public final class DefaultStringProvider6 implements Provider<String> {
  public static String getDefault() {
    // Passes the module's default through Preconditions.checkProvided before returning it.
    return Preconditions.checkProvided(DefaultStringModule.getDefault());
  }
}
