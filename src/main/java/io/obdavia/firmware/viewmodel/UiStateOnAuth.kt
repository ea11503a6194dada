/*
 * A step in an authorization chain. It first publishes a dialog state describing firmware versions
 * and auto update settings. It then hands the authorization to the view model's status evaluation,
 * whose firmware status continues the chain.
 */
package io.obdavia.firmware.viewmodel

import kotlin.jvm.internal.Ref
import io.reactivex.SingleSource
import io.obdavia.Authorization
import io.obdavia.DialogState
import io.obdavia.FirmwareStatus
import io.obdavia.FirmwareVersions
import io.obdavia.LabelRes
import io.obdavia.TextResource

/**
 * Publishes the dialog state for the captured authorization (if any), then evaluates the auth status.
 */
class UiStateOnAuth(
    private val authRef: Ref.ObjectRef<Authorization?>,
    private val model: FirmwareUpdateMainViewModel
) : Function1<Authorization, SingleSource<out FirmwareStatus>> {

    override fun invoke(authorization: Authorization): SingleSource<out FirmwareStatus> {
        val auth = authRef.element
        // The dialog is built from the shared reference, not the argument; when the reference is
        // empty no dialog state is set, but evaluation still runs.
        if (auth != null) {
            val autoUpdateEnabled = model.checkAutoUpdateEnabled(auth)
            // The third flag is true only when lastUpdate is exactly true and auto update is
            // enabled; a null lastUpdate counts as false.
            val def = DialogState(
                FirmwareVersions.of(authRef.element),
                autoUpdateEnabled,
                auth.lastUpdate == true && autoUpdateEnabled,
                TextResource(LabelRes.autoUpdateLabel),
                model.getAutoUpdateToggleState(auth),
                model.getAdvancedConfigSource(),
                model.getAutoUpdateListener()
            )
            model.setDialogState(def)
        }
        // Evaluation always uses the passed authorization, whether or not a dialog was published.
        return model.evaluateAuthStatus(authorization)
    }
}
