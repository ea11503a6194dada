package io.obdavia

/** The parts of a device's setup that a backup records and that can be turned on per device. */
enum class SectionTag {
    BACKUP,
    MATTER,
    FOB,
    KEYPAD,
    KEYPAD2,
    EXTERNAL_DOOR_SENSOR,
    NUKI_WEB,
}
