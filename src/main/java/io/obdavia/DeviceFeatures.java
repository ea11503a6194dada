package io.obdavia;

/**
 * The optional features a device reported; Authorization holds it (getDeviceFeatures /
 * setDeviceFeatures) and nothing reads members of it yet.
 */
public class DeviceFeatures {
}
