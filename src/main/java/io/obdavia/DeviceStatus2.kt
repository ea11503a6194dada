package io.obdavia

/**
 * The status part of a device's data report (SmartLockDataCollector, OpenerDataCollector and
 * SmartDoorDataCollector each report their device's own kind).
 */
abstract class DeviceStatus2
