/*
 * Shared singleton callable whose invoke does nothing, so one instance serves every caller.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

internal object NoOpRingToOpenAction: () -> Unit {
	override fun invoke() {
		// no-op
	}
}
