/*
 * Builds a BoxService by asking the app module to create one from the device connection, result
 * relay and authorization keypad repository, then passes it through Preconditions5.checkProvided.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class BoxServiceProvider implements Provider<BoxService> {
  public static BoxService provide(AppSystemModule appComponent,
      CommunicationServiceEndpoint deviceConnection, ResultEventRelay resultEventRelay,
      KeypadRepository<Authorization> authorizationKeypadRepository) {
    return Preconditions5.checkProvided(appComponent.createBoxService(deviceConnection, resultEventRelay, authorizationKeypadRepository));
  }
}
