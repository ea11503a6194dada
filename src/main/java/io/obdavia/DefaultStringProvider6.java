/*
 * Supplies the module's default string; Dagger's checkNotNullFromProvides throws if that value is
 * null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

public final class DefaultStringProvider6 implements Provider<String> {
  @Override
  public String get() {
    return getDefault();
  }

  public static String getDefault() {
    return Preconditions.checkNotNullFromProvides(DefaultStringModule.getDefault());
  }
}
