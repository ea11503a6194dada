/*
 * Returns the fully qualified class name of the factory-reset view model as a string.
 */
package io.obdavia;

public final class SmartLockFactoryResetViewModelRef {

  public static String getViewModelName() {
    return "io.obdavia.factory_reset.SmartLockFactoryResetViewModel";
  }
}
