package io.obdavia

/** Where a lock's door sensor places the door: not shown (only owners see it), on the door or off it. */
enum class DoorSensorPosition {
    NONE, ON_DOOR, OFF_DOOR
}
