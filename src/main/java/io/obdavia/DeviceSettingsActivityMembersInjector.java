/*
 * Sets the analyticsLogger field of a DeviceSettingsActivity to the given AnalyticsLogger.
 */
package io.obdavia;


import io.obdavia.ui.activity.general.DeviceSettingsActivity;

public final class DeviceSettingsActivityMembersInjector {
	public static void injectHelper(
			DeviceSettingsActivity helper, AnalyticsLogger analyticsLogger) {
		helper.analyticsLogger = analyticsLogger;
	}
}
