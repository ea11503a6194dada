package io.obdavia.firmware.viewmodel

import io.obdavia.Authorization
import io.obdavia.FirmwareStatus
import io.obdavia.Oz3
import io.obdavia.aa3
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.FirmwareStatus

/**
 * Checks the server for an update and maps the result; returns null when no authorization is captured.
 */
class FirmwareStatusHandler(
    private val authRef: aa3<Authorization?>,
    private val model: FirmwareUpdateMainViewModel
) : Function1<FirmwareStatus, Oz3<out FirmwareStatus>?> {

    override fun invoke(firmwareStatus: FirmwareStatus): Oz3<out FirmwareStatus>? {
        val auth = authRef.a
        // Returning null instead of a stream signals that no check was made for this status.
        if (auth == null) return null
        val statusCheck = model.checkForUpdateStatus(auth, firmwareStatus)
        val mapper = ServerStatusMapper(model, firmwareStatus)
        // Maps each server result into a firmware state together with the captured device status.
        return statusCheck.E { mapper.invoke(it) }
    }
}
