package io.obdavia

/** The channel an operation travels over to its device. */
enum class Transport {
    BLE,
    MQTT,
    WEBSOCKET,
    API,
}
