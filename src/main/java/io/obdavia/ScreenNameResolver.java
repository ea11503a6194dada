/*
 * get() delegates to the static resolve(), which passes the
 * ExternalDoorSensorInitialLoadingViewModelName name through Preconditions5.checkProvided.
 */
package io.obdavia;


public final class ScreenNameResolver implements Provider<String> {
  @Override
  public String get() {
    return resolve();
  }

  public static String resolve() {
    return Preconditions5.checkProvided(ExternalDoorSensorInitialLoadingViewModelName.getName());
  }
}
