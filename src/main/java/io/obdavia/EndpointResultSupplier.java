/*
 * Supplies an EndpointService that the app component builds from the endpoint and relay, after
 * passing it through a provided-value check.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class EndpointResultSupplier implements Provider<EndpointService> {

    public static EndpointService fetchResult(AppComponent appComponent, CommunicationServiceEndpoint endpoint, ResultEventRelay connectionContext) {
        return Preconditions5.checkProvided(appComponent.provideEndpointService(endpoint, connectionContext));
    }
}
