/*
 * A scan filter that is always enabled and accepts a result only if it is a ScannedDevice.
 */
package io.obdavia

internal class ResultMatcher : BaseFilter() {

    override fun accepts(result: BleDeviceBase): Boolean {
        return result is ScannedDevice
    }

    override fun isEnabled(): Boolean = true
}
