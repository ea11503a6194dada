/*
 * Builds a device client through the app module's createDeviceClient, from a communication
 * endpoint and a result relay.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class CommunicationProviderFactory implements Provider<NukiDeviceClient> {
   public static NukiDeviceClient provideService(AppSystemModule appComponent, CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
      // The module's result goes through Preconditions5.checkProvided before it is cast and
      // returned.
      return (NukiDeviceClient)Preconditions5.checkProvided(appComponent.createDeviceClient(endpoint, relay));
   }
}
