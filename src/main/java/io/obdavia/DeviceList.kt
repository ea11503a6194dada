package io.obdavia

import com.huawei.wearengine.device.Device

/**
 * The watches found for pairing, and whether the watch app is installed on them (the setup's
 * precondition).
 */
class DeviceList(private val devices: MutableList<Device>, private val fulfilled: Boolean) {

    fun getDevices(): MutableList<Device> = devices

    fun isFulfilled(): Boolean = fulfilled
}
