package io.obdavia

/**
 * The configuration part of a device's data report (a smart lock's, an opener's or a door's own
 * kind, as its data collector reads it from the device).
 */
abstract class DeviceConfiguration
