/*
 * Obtains a DeviceService from the module's createDeviceService with the given endpoint, relay and
 * repository, and passes it through Preconditions5.checkProvided before returning it.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class CommunicationServiceFactory implements Provider<DeviceService> {
    public static DeviceService create(AppSystemModule component, CommunicationServiceEndpoint endpoint, ResultEventRelay relay, AuthRepository3 repository) {
        return Preconditions5.checkProvided(component.createDeviceService(endpoint, relay, repository));
    }
}
