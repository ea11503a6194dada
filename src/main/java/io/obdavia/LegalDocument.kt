package io.obdavia

/**
 * The legal texts that LegalActivity shows, one per device and market.
 */
enum class LegalDocument {
    ULTRA_US,
    KEYPAD_1_US,
    KEYPAD_2_US,
    DOOR_SENSOR_US,
}
