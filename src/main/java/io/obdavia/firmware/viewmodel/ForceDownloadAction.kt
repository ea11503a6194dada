/*
 * Callback for a forced download that picks between the new and the legacy download step. The
 * choice depends on the pending update's transfer version and the device type, and the callback
 * logs which flow it chose.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.DeviceType.ModernAuthorization
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.UpdateState

class ForceDownloadAction(val state: UpdateState, val model: FirmwareUpdateMainViewModel) : Function0<Unit> {

    override fun invoke() {
        // The new flow needs transfer version 1 or higher and a ModernAuthorization device:
        // version 1 on such a device goes new, while version 0 or any other device type goes
        // legacy. state must be HasUpdate or the cast throws.
        if ((state as UpdateState.HasUpdate).transferVersion >= 1 && model.getDeviceType() is ModernAuthorization) {
            model.getLogger().debug("transfer version " + (state as UpdateState.HasUpdate).transferVersion + " - device type is " + model.getDeviceType() + " - using new flow")
            model.getStepEvents().setValue(FirmwareUpdateMainViewModel.UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD)
            return
        }
        model.getLogger().debug("transfer version " + (state as UpdateState.HasUpdate).transferVersion + " - device type is " + model.getDeviceType() + " - using old flow")
        model.getStepEvents().setValue(FirmwareUpdateMainViewModel.UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD_LEGACY)
    }
}
