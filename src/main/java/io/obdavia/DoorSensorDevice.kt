package io.obdavia

/**
 * A door sensor answering a maintenance request during a scan: the state code it reports and its
 * message.
 */
data class DoorSensorDevice(val stateCode: Int, val message: String)
