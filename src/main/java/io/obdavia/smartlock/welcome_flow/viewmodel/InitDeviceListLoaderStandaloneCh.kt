/*
 * Emits the model's device list into its device list channel when invoked.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

class InitDeviceListLoaderStandaloneCh(
    private val model: SmartLockMountingFlowViewModel
) {
    suspend operator fun invoke() {
        model.deviceListChannel.emit(model.deviceList)
    }
}
