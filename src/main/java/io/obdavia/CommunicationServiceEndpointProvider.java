/*
 * Gets the communication endpoint for the given context from the app module and passes it through
 * Preconditions5.checkProvided before returning it.
 */
package io.obdavia;


import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class CommunicationServiceEndpointProvider implements Provider<CommunicationServiceEndpoint> {
    public static CommunicationServiceEndpoint create(AppSystemModule appComponent, Context context) {
        return Preconditions5.checkProvided(appComponent.provideCommunicationServiceEndpoint(context));
    }
}
