/*
 * Allows lock actions for every status value except exactly 0xFFFF (65535).
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

internal fun DeviceActionsViewModel.statusAllowsLockActionsCheck(status: Int): Boolean {
	return status != 0xFFFF
}
