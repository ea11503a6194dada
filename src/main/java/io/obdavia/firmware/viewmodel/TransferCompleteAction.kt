/*
 * Callback run when a transfer completes. It publishes either the TRANSFER_COMPLETE or the
 * TRANSFER_COMPLETE_LEGACY step, using the same transfer version and device type test as the
 * forced download path.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.DeviceType.ModernAuthorization
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.UpdateState

class TransferCompleteAction(val state: UpdateState, val model: FirmwareUpdateMainViewModel) : Function0<Unit> {

    override fun invoke() {
        // Example: transferVersion 2 with a ModernAuthorization device takes the new step, and
        // transferVersion 0 takes the legacy step on any device. A state other than HasUpdate
        // makes the cast throw ClassCastException.
        if ((state as UpdateState.HasUpdate).transferVersion >= 1 && model.getDeviceType() is ModernAuthorization) {
            model.getLogger().debug("transfer version " + (state as UpdateState.HasUpdate).transferVersion + " - device type is " + model.getDeviceType() + " - using new flow")
            model.getStepEvents().setValue(FirmwareUpdateMainViewModel.UpdateStep.TRANSFER_COMPLETE)
            return
        }
        model.getLogger().debug("transfer version " + (state as UpdateState.HasUpdate).transferVersion + " - device type is " + model.getDeviceType() + " - using old flow")
        model.getStepEvents().setValue(FirmwareUpdateMainViewModel.UpdateStep.TRANSFER_COMPLETE_LEGACY)
    }
}
