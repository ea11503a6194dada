package io.obdavia

/**
 * Whether the smart lock's door sensor state says a door sensor is in use: it reports the door
 * closed (2), opened (3) or its state unknown (4) — the states the set-up checklist also counts as
 * an active door sensor. Any other state (none, deactivated, calibrating, …) counts as none.
 */
fun hasDoorSensor(doorSensorState: Int): Boolean = doorSensorState == 2 || doorSensorState == 3 || doorSensorState == 4
