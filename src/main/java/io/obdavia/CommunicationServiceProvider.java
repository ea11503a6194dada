package io.obdavia;

import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

public final class CommunicationServiceProvider implements BindingFactory<DoorRequestClient> {
    public static DoorRequestClient provideCommunicationService(AppSystemModule appComponent, Context appContext,
                                                                CommunicationServiceEndpoint endpoint, ResultEventRelay connectionContext) {
        return ProvisionChecks.checkProvided(appComponent.provideDoorRequestClient(appContext, endpoint, connectionContext));
    }
}
