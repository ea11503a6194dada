/*
 * Declares a provider that returns its devices as a list.
 */
package io.obdavia

interface DeviceListProvider : Provider, TypeParameterized {
    fun getDevices(): List<Device>
}
