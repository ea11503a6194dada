/*
 * Builds a three-button dialog about cancelling auto unlock and queues it on the model's dialogs
 * channel. The message uses the open variant only for a timed authorization that has knob state,
 * and it takes the authorization's local name as its argument.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.CommandType
import io.obdavia.DeviceCommand
import io.obdavia.DialogData
import io.obdavia.ResourceIds14
import io.obdavia.TextResource

internal fun DeviceActionsViewModel.cancelAutoUnlockDialog(auth: Authorization2.BaseAuthorization) {
	// The click handlers read currentNukiId when a button is clicked, not when the dialog is
	// built. The positive button sends id -1 when that value is null.
	val dialog = DialogData(
			title = TextResource(ResourceIds14.cancel_auto_unlock_title),
			message = TextResource(
					if (auth is Authorization2.TimedAuthorization && auth.hasKnobState)
						ResourceIds14.cancel_auto_unlock_open_message
					else
						ResourceIds14.cancel_auto_unlock_message,
					listOf(auth.localName)
			),
			positiveButtonText = TextResource(ResourceIds14.cancel_auto_unlock_positive_button_text),
			neutralButtonText = TextResource(ResourceIds14.cancel_auto_unlock_neutral_button_text),
			negativeButtonText = TextResource(ResourceIds14.cancel_auto_unlock_negative_button_text),
			null,
			onPositiveButtonClicked = {
				commands.send(
						DeviceCommand(
								commandType = CommandType.AUTO_UNLOCK,
								nukiId = currentNukiId ?: -1
						)
				)
			},
			onNeutralButtonClicked = {
				logger.info("user clicked cancel auto unlock for nuki $currentNukiId")
				autoUnlockCancellations.send(currentNukiId)
			},
			onDismiss = {}
	)
	dialogs.send(dialog)
}
