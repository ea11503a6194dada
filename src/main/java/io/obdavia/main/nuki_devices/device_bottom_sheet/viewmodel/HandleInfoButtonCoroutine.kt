/*
 * Builds the info dialog for a tapped info button and publishes it through the view model's
 * dialogData. Each supported action gets a title, a message, two button texts and a callback
 * object. The callback later calls performAction on the same view model with the same
 * authorization. Only LOCK_AND_GO varies its message with the authorization type and the tracked
 * flag. Every other action leaves the dialog state untouched.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.DialogData
import io.obdavia.InfoButtonAction
import io.obdavia.ResourceIds14
import io.obdavia.TextResource

internal class HandleInfoButtonCoroutine(
    val action: InfoButtonAction,
    val authorization: Authorization2,
    val isTrackedEnabled: Boolean,
    val model: DeviceActionsViewModel
) : () -> Unit {
    override operator fun invoke() {
        // The else branch returns from invoke before any assignment, so for unsupported actions
        // dialogData keeps its previous value rather than being cleared. The two unnamed
        // TextResource arguments in each DialogData sit in constructor order after title and
        // message.
        model.dialogData.value = when (action) {
            InfoButtonAction.LOCK_AND_GO ->
                DialogData(
                    title = TextResource(resId = ResourceIds14.lockAndGoInfoTitle),
                    message = when {
                        // Only a TimedBaseAuthorization gets the smart-door wording, and any other
                        // Authorization2 subtype falls to the generic lock-and-go text.
                        // isTrackedEnabled then picks the tracked variant in both cases. For
                        // example, a TimedBaseAuthorization with isTrackedEnabled true gives
                        // smartDoorLockAndGoInfoTracked, and any other type with it false gives
                        // lockAndGoInfo.
                        authorization is Authorization2.TimedBaseAuthorization -> TextResource(
                            res = if (isTrackedEnabled) ResourceIds14.smartDoorLockAndGoInfoTracked
                            else ResourceIds14.smartDoorLockAndGoInfo
                        )
                        else -> TextResource(
                            res = if (isTrackedEnabled) ResourceIds14.lockAndGoInfoTracked
                            else ResourceIds14.lockAndGoInfo
                        )
                    },
                    TextResource(resId = ResourceIds14.lockAndGoButton),
                    TextResource(resId = ResourceIds14.cancelButton),
                    neutralBtnText = null,
                    action = LockAndGoAction(model, authorization),
                )
            InfoButtonAction.OPEN_DOOR ->
                DialogData(
                    title = TextResource(resId = ResourceIds14.openDoorInfoTitle),
                    message = TextResource(resId = ResourceIds14.openDoorInfoMessage),
                    TextResource(resId = ResourceIds14.openDoorButton),
                    TextResource(resId = ResourceIds14.cancelButton),
                    neutralBtnText = null,
                    action = OpenDoorAction(model, authorization),
                )
            // Like the other dialogs, this one captures model and authorization in its action
            // object, so the ring-to-open request later uses the authorization that was current
            // when the dialog was built.
            InfoButtonAction.RING_TO_OPEN ->
                DialogData(
                    title = TextResource(resId = ResourceIds14.ringToOpenInfoTitle),
                    message = TextResource(resId = ResourceIds14.ringToOpenInfoMessage),
                    TextResource(resId = ResourceIds14.ringToOpenButton),
                    TextResource(resId = ResourceIds14.cancelButton),
                    neutralBtnText = null,
                    action = RingToOpenAction(model, authorization),
                )
            // Other actions have no info dialog
            else -> return
        }
    }
}
