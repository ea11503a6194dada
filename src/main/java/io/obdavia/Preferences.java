package io.obdavia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings and session flags (App.getPreferences()), kept in one private shared
 * preferences file.
 */
public class Preferences {
    public static final String FILE_NAME = "app_preferences";

    private static final String KEY_APP_IN_BACKGROUND = "app_in_background";
    private static final String KEY_BACKUP_CONFLICT_CONFIRMED = "backup_conflict_confirmed";
    private static final String KEY_BACKUP_CONFLICT_PENDING = "backup_conflict_pending";
    private static final String KEY_SHOW_FAVOURITES_SWITCH = "show_favourites_switch";
    private static final String KEY_SECURITY_PRIVACY_CONSENTED = "security_privacy_consented";
    private static final String KEY_SHOW_SMART_ACTIONS_DIALOG = "show_smart_actions_dialog";
    private static final String KEY_SYNCED_DEVICE_LIST = "synced_device_list";

    public final SharedPreferences preferences;

    public Preferences(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }


    public void setAppInBackground(boolean inBackground) {
        preferences.edit().putBoolean(KEY_APP_IN_BACKGROUND, inBackground).apply();
    }

    /**
     * False only while a backup conflict waits for the user's confirmation; a fresh install has
     * none.
     */
    public boolean hasBackupConsent() {
        return preferences.getBoolean(KEY_BACKUP_CONFLICT_CONFIRMED, true);
    }

    public void setBackupConflictConfirmed(boolean confirmed) {
        preferences.edit().putBoolean(KEY_BACKUP_CONFLICT_CONFIRMED, confirmed).apply();
    }

    public boolean isBackupConflictPending() {
        return preferences.getBoolean(KEY_BACKUP_CONFLICT_PENDING, false);
    }

    public void setBackupConflictPending(boolean pending) {
        preferences.edit().putBoolean(KEY_BACKUP_CONFLICT_PENDING, pending).apply();
    }

    /**
     * The favourites/all devices switch is introduced once in the app's lifetime.
     */
    public boolean shouldShowFavouritesSwitch() {
        return preferences.getBoolean(KEY_SHOW_FAVOURITES_SWITCH, true);
    }

    public void setShowFavouritesSwitch(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_FAVOURITES_SWITCH, show).apply();
    }

    /**
     * Whether the user has answered the security and privacy consent dialog.
     */
    public boolean isConsentHandled() {
        return preferences.getBoolean(KEY_SECURITY_PRIVACY_CONSENTED, false);
    }

    public void setSecurityPrivacyConsented(boolean consented) {
        preferences.edit().putBoolean(KEY_SECURITY_PRIVACY_CONSENTED, consented).apply();
    }

    public boolean shouldShowSmartActionsDialog() {
        return preferences.getBoolean(KEY_SHOW_SMART_ACTIONS_DIALOG, true);
    }

    public void setShowSmartActionsDialog(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_SMART_ACTIONS_DIALOG, show).apply();
    }

    /**
     * The device list summary last sent by NukiListSyncer, null before the first sync.
     */
    public String getSyncedDeviceList() {
        return preferences.getString(KEY_SYNCED_DEVICE_LIST, null);
    }

    public void setSyncedDeviceList(String summary) {
        preferences.edit().putString(KEY_SYNCED_DEVICE_LIST, summary).apply();
    }
}
