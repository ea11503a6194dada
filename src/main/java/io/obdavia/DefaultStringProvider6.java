package io.obdavia;

import dagger.internal.Preconditions;

public final class DefaultStringProvider6 implements Provider<String> {
  public static String getDefault() {
    // Passes the module's default through Preconditions.checkProvided before returning it.
    return Preconditions.checkNotNullFromProvides(DefaultStringModule.getDefault());
  }
}
