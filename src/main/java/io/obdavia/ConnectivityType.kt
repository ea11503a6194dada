package io.obdavia

/** How a device is reached remotely: not at all, through a bridge, its own Wi-Fi, or Thread. */
enum class ConnectivityType {
    DISABLED,
    BRIDGE,
    BUILT_WIFI,
    THREAD,
}
