package io.obdavia

/** The two connection cards of the connection info screen: the Bluetooth link and remote access. */
enum class CardType {
    BLE,
    RMA
}
