/*
 * Callbacks to connect, disconnect or remove a device, each given by its integer id.
 */
package io.obdavia

interface NukiDeviceListener {

    fun connectDevice(nukiId: Int)
    fun disconnectDevice(nukiId: Int)
    fun removeDevice(nukiId: Int)
}
