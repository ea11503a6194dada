package io.obdavia

/** The steps of the in-home delivery flow a screen can move to. */
enum class DeliveryType {
    ADD_DEVICE,
    DELIVERY_INFO,
    DELIVERY_WINDOW,
    CONGRATULATIONS
}
