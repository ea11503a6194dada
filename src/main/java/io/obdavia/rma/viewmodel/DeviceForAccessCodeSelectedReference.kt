/*
 * Wraps the view model as a one-argument function that passes a selected device id to
 * onDeviceForAccessCodeSelected.
 */
package io.obdavia.rma.viewmodel

private class DeviceForAccessCodeSelectedReference(
    private val receiver: SmartLockGoRemoteAccessActivityViewModel
) : Function1<Int, Unit> {

    override operator fun invoke(p1: Int) {
        receiver.onDeviceForAccessCodeSelected(p1)
    }
}
