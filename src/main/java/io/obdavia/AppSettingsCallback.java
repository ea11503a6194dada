/*
 * Callback interface that receives the AppSettingsActivity instance through onAppSettings.
 */
package io.obdavia;

import io.obdavia.app_settings.AppSettingsActivity;

public interface AppSettingsCallback {

	void onAppSettings(AppSettingsActivity activity);

}
