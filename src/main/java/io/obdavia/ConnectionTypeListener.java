package io.obdavia;

/**
 * Told which remote connection (bridge, built-in Wi-Fi or Thread) a device is reached through.
 */
public interface ConnectionTypeListener {
    void onConnectionTypeChanged(RemoteConnectionType type);
}
