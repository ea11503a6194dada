/*
 * Dagger-style provider whose static method asks the app module for a DoorRequestClient and
 * returns it only after it passes Preconditions5.checkProvided.
 */
package io.obdavia;

import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class CommunicationServiceProvider implements Provider<DoorRequestClient> {
    public static DoorRequestClient provideCommunicationService(AppSystemModule appComponent, Context appContext,
                                                                CommunicationServiceEndpoint endpoint, ResultEventRelay connectionContext) {
        // All three arguments go unchanged to the module's factory method; this class adds only
        // the provided-value check.
        return Preconditions5.checkProvided(appComponent.provideDoorRequestClient(appContext, endpoint, connectionContext));
    }
}
