/*
 * Sends a ring-to-open command for the view model's current device, with -1 as the id when none is
 * set.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.CommandType
import io.obdavia.DeviceCommand

internal class RingToOpenCommandAction(private val model: DeviceActionsViewModel): () -> Unit {
	override fun invoke() {
		model.commands.send(
				DeviceCommand(
						commandType = CommandType.RING_TO_OPEN,
						nukiId = model.currentNukiId ?: -1
				)
		)
	}
}
