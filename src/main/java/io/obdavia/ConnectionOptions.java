package io.obdavia;

/**
 * Options of a connection request to a device (CommunicationServiceEndpoint.connect). Callers ask
 * only for the defaults: the service connects as it does for any request.
 */
public final class ConnectionOptions {

    private static final ConnectionOptions DEFAULTS = new ConnectionOptions();

    private ConnectionOptions() {
    }

    public static ConnectionOptions defaults() {
        return DEFAULTS;
    }
}
