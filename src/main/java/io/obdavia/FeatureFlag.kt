/*
 * Lists five feature flags, each carrying its lowercase key in string.
 */
package io.obdavia

public enum class FeatureFlag(public val string: String) {
    RMA_ENABLED("rma_enabled"),
    BLE_OK("ble_ok"),
    WIFI_OK("wifi_ok"),
    SSE_OK("sse_ok"),
    THREAD_OK("thread_ok")
}
