package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Member injection of the application: the relay of pending device actions and the endpoint of the
 * communication service.
 */
public final class ApplicationInjector {
    private ApplicationInjector() {}

    public static void injectResultEventRelay(App app, ResultEventRelay resultEventRelay) {
        app.backgroundTasks = resultEventRelay;
    }

    public static void injectCommunicationEndpoint(App app, CommunicationServiceEndpoint communicationEndpoint) {
        app.communicationEndpoint = communicationEndpoint;
    }
}
