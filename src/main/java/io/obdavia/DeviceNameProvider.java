/*
 * Supplies the default device name as a Dagger String factory: get delegates to getDefaultName,
 * which reads DeviceModel.getName() and passes it through Preconditions5.checkProvided before
 * returning it.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class DeviceNameProvider implements Factory<String> {

  // region provider interface

  @Override
  public String get() {
    return getDefaultName();
  }

  // endregion

  // region publics

  public static String getDefaultName() {
    String name = DeviceModel.getName();
    return Preconditions5.checkProvided(name);
  }

  // endregion
}
