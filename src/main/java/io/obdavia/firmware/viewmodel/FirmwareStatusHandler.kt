/*
 * Links a device firmware status to the server check. Using the authorization held in a shared
 * reference, it asks the view model for the update status. It then converts the server answer into
 * the view model's own firmware status through ServerStatusMapper.
 */
package io.obdavia.firmware.viewmodel

import kotlin.jvm.internal.Ref
import io.reactivex.SingleSource
import io.obdavia.Authorization
import io.obdavia.FirmwareStatus
import io.obdavia.aa3
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.FirmwareStatus as ViewModelFirmwareStatus
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel.FirmwareState

/**
 * Checks the server for an update and maps the result; returns null when no authorization is captured.
 */
class FirmwareStatusHandler(
    private val authRef: Ref.ObjectRef<Authorization?>,
    private val model: FirmwareUpdateMainViewModel
) : Function1<FirmwareStatus, SingleSource<out ViewModelFirmwareStatus>?> {

    override fun invoke(firmwareStatus: FirmwareStatus): SingleSource<out ViewModelFirmwareStatus>? {
        val auth = authRef.element
        // The reference is read at call time, so if no authorization has been stored yet this
        // returns null and no server check starts.
        if (auth == null) return null
        val statusCheck = model.checkForUpdateStatus(auth, firmwareStatus)
        val mapper = ServerStatusMapper(model, firmwareStatus)
        // The mapper keeps the device status, so each server result is paired with the status that
        // triggered this check.
        return statusCheck.map { mapper.invoke(it) }
    }
}
