/*
 * Hands a nukiId, MAC address and RSSI unchanged to the base device.
 */
package io.obdavia

class ScannedDevice(
    nukiId: Int,
    macAddress: String,
    rssi: Int,
) : BleDeviceBase(nukiId, macAddress, rssi)
