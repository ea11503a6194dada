/*
 * Connection states for Wi-Fi and for SSE, each paired with a string equal to its constant name in
 * lower case.
 */
package io.obdavia

enum class WifiSseState(val string: String) {
    WIFI_DISABLED("wifi_disabled"),
    WIFI_DISCONNECTED("wifi_disconnected"),
    WIFI_CONNECTING("wifi_connecting"),
    WIFI_CONNECTED("wifi_connected"),
    SSE_DISABLED("sse_disabled"),
    SSE_NOT_REACHABLE("sse_not_reachable"),
    SSE_CONNECTING("sse_connecting"),
    SSE_CONNECTED("sse_connected");
}
