package io.obdavia.firmware.viewmodel

import io.obdavia.Authorization
import io.obdavia.DialogState
import io.obdavia.FirmwareStatus
import io.obdavia.FirmwareVersions
import io.obdavia.LabelRes
import io.obdavia.Oz3
import io.obdavia.TextResource
import io.obdavia.aa3

/**
 * Publishes the dialog state for the captured authorization (if any), then evaluates the auth status.
 */
class UiStateOnAuth(
    private val authRef: aa3<Authorization?>,
    private val model: FirmwareUpdateMainViewModel
) : Function1<Authorization, Oz3<out FirmwareStatus>> {

    /**
     * The authorization argument only drives the status evaluation; the dialog uses whatever
     * authRef holds, which may differ.
     */
    override fun invoke(authorization: Authorization): Oz3<out FirmwareStatus> {
        val auth = authRef.a
        // With no captured authorization the dialog state is left unchanged and only the status is
        // evaluated.
        if (auth != null) {
            val autoUpdateEnabled = model.checkAutoUpdateEnabled(auth)
            val def = DialogState(
                FirmwareVersions.of(authRef.a),
                autoUpdateEnabled,
                auth.lastUpdate == true && autoUpdateEnabled,
                TextResource(LabelRes.autoUpdateLabel),
                model.getAutoUpdateToggleState(auth),
                model.getAdvancedConfigSource(),
                model.getAutoUpdateListener()
            )
            // The dialog state is set before evaluation so it is in place when the status result
            // arrives.
            model.setDialogState(def)
        }
        return model.evaluateAuthStatus(authorization)
    }
}
