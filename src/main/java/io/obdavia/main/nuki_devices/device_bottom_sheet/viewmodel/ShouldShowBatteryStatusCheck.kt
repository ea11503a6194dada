/*
 * Decides, by authorization subtype, whether to show the battery status check. Three subtypes
 * always get it. Paired and open subtypes get it only when their codes2 pass supportsFirmware for
 * the listed version triple, and every other subtype gets false.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.supportsFirmware

internal fun DeviceActionsViewModel.shouldShowBatteryStatusCheck(auth: Authorization2): Boolean {
	return when (auth) {
		is Authorization2.ModernHandleBaseAuthorization,
		is Authorization2.ModernDeadboltAuthorization,
		is Authorization2.RegionalAuthorization -> true

		// requires 2.8.15 to be supported
		is Authorization2.ModernPairedAuthorization -> auth.codes2.supportsFirmware(matching = shortArrayOf(2, 8, 15))

		// requires 1.10.3 to be supported
		is Authorization2.ModernOpenAuthorization -> auth.codes2.supportsFirmware(matching = shortArrayOf(1, 10, 3))

		else -> false
	}
}
