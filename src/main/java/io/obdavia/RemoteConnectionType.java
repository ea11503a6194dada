package io.obdavia;

/**
 * The remote connection a device is reached through when not over Bluetooth: a bridge, its built-in Wi-Fi, or a
 * Thread network.
 */
public enum RemoteConnectionType {
    BRIDGE,
    BUILT_WIFI,
    THREAD
}
