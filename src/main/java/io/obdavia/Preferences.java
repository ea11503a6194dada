package io.obdavia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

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
    private static final String KEY_HUAWEI_DEVICE_ID = "paired_huawei_device_id";
    private static final String KEY_GARMIN_DEVICE_ID = "garmin_device_id";
    private static final String KEY_DEFAULT_AUTH_ID = "default_auth_id";
    private static final String KEY_INSTALLATION_ID = "installation_id";
    static final String KEY_RANDOM_NUMBERS = "wearable_random_numbers";
    private static final String KEY_SMARTLOCK_API_KEY = "smartlock_api_key";
    private static final String KEY_TIZEN_DEVICE_ID = "paired_tizen_device_id";
    private static final String KEY_DEFAULT_TIZEN_ID = "default_tizen_device_id";
    private static final String KEY_WEARABLE_TOKEN = "wearable_token";
    private static final String KEY_GARMIN_ENABLED = "garmin_enabled";
    private static final String KEY_HUAWEI_WEAR_ENABLED = "huawei_wear_enabled";
    private static final String KEY_BIOMETRIC = "biometric_enabled";
    private static final String KEY_DOOR_WARNING_STATUS = "door_warning_status";
    private static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";
    private static final String KEY_DAC_CONFIRMED = "dac_confirmed_";
    private static final String KEY_DAC_RETRY = "dac_confirmation_retry_";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_KNOB_WARNING = "knob_warning_enabled";
    private static final String KEY_WHATS_NEW_ID = "whats_new_id";
    private static final String KEY_FENCING_HIGH_POWER = "fencing_high_power_mode";
    private static final String KEY_CHARGER_CONNECTED_TIME = "charger_connected_time";
    private static final String KEY_POWER_SAVING_DISABLED_TIME = "power_saving_disabled_time";
    private static final String KEY_REBOOT_TIME = "reboot_time";
    private static final String KEY_AT_HOME = "at_home";
    private static final String KEY_VIBRATION_ENABLED = "vibration_enabled";
    private static final String KEY_SOUND_CHOICE = "sound_choice";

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

    public boolean isAppInBackground() {
        return preferences.getBoolean(KEY_APP_IN_BACKGROUND, false);
    }

    /** The Huawei watch paired with the app, or null. */
    public String getPairedHuaweiDeviceId() {
        return preferences.getString(KEY_HUAWEI_DEVICE_ID, null);
    }

    public void setPairedHuaweiDeviceId(String id) {
        preferences.edit().putString(KEY_HUAWEI_DEVICE_ID, id).apply();
    }

    /** The Garmin device paired with the app; 0 when there is none. */
    public long getDeviceId() {
        return preferences.getLong(KEY_GARMIN_DEVICE_ID, 0L);
    }

    public void setDeviceId(long id) {
        preferences.edit().putLong(KEY_GARMIN_DEVICE_ID, id).apply();
    }

    /** This app's id towards the Garmin watch, made once and kept. */
    public String getDefaultAuthId() {
        return getOrCreateId(KEY_DEFAULT_AUTH_ID);
    }

    /** This installation's id towards the server (its MQTT client id), made once and kept. */
    public String getInstallationId() {
        return getOrCreateId(KEY_INSTALLATION_ID);
    }

    /** The API key handed to wearables for the web API, or null when none is stored. */
    public String getSmartlockApiKey() {
        return preferences.getString(KEY_SMARTLOCK_API_KEY, null);
    }

    public String getPairedTizenDeviceId() {
        return preferences.getString(KEY_TIZEN_DEVICE_ID, "");
    }

    public void setPairedTizenDeviceId(String id) {
        preferences.edit().putString(KEY_TIZEN_DEVICE_ID, id).apply();
    }

    /** This app's id towards the Samsung watch, made once and kept. */
    public String getDefaultTizenDeviceId() {
        return getOrCreateId(KEY_DEFAULT_TIZEN_ID);
    }

    /** The token the paired watch sent to authenticate its requests. */
    public String getToken() {
        return preferences.getString(KEY_WEARABLE_TOKEN, null);
    }

    public void setToken(String token) {
        preferences.edit().putString(KEY_WEARABLE_TOKEN, token).apply();
    }

    public boolean hasGarminDevice() {
        return getDeviceId() != 0L;
    }

    public boolean hasHarmonyDevice() {
        return getPairedHuaweiDeviceId() != null;
    }

    public boolean isGarminEnabled() {
        return preferences.getBoolean(KEY_GARMIN_ENABLED, true);
    }

    public boolean isHuaweiWearEnabled() {
        return preferences.getBoolean(KEY_HUAWEI_WEAR_ENABLED, true);
    }

    public boolean isBiometricEnabled() {
        return preferences.getBoolean(KEY_BIOMETRIC, false);
    }

    public void setBiometricEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_BIOMETRIC, enabled).apply();
    }

    /** How open-door warnings are shown (0, 1 or 2). */
    public int getDoorWarningStatus() {
        return preferences.getInt(KEY_DOOR_WARNING_STATUS, 0);
    }

    public void setDoorWarningStatus(int status) {
        preferences.edit().putInt(KEY_DOOR_WARNING_STATUS, status).apply();
    }

    public long lastNotificationTime() {
        return preferences.getLong(KEY_LAST_NOTIFICATION_TIME, 0L);
    }

    public void setLastNotificationTime(long time) {
        preferences.edit().putLong(KEY_LAST_NOTIFICATION_TIME, time).apply();
    }

    /** The missing BLE scan permission warning is shown again at most once a day. */
    public boolean isBleScanWarningDue() {
        return System.currentTimeMillis() - preferences.getLong("ble_scan_warning_time", 0L) >= 24L * 60 * 60 * 1000;
    }

    public void setBleScanWarningTime(long time) {
        preferences.edit().putLong("ble_scan_warning_time", time).apply();
    }

    /** The device's DAC (Matter attestation) was confirmed; no retry is pending any more. */
    public void markDacConfirmed(int nukiId) {
        preferences.edit().putBoolean(KEY_DAC_CONFIRMED + nukiId, true).remove(KEY_DAC_RETRY + nukiId).apply();
    }

    /** The device's DAC confirmation failed and has to be tried again. */
    public void flagDacConfirmationRetry(int nukiId) {
        preferences.edit().putBoolean(KEY_DAC_RETRY + nukiId, true).apply();
    }

    public boolean isDacConfirmed(int nukiId) {
        return preferences.getBoolean(KEY_DAC_CONFIRMED + nukiId, false);
    }

    public boolean isDacConfirmationRetryPending(int nukiId) {
        return preferences.getBoolean(KEY_DAC_RETRY + nukiId, false);
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String name) {
        preferences.edit().putString(KEY_USER_NAME, name).apply();
    }

    public boolean isKnobWarningEnabled() {
        return preferences.getBoolean(KEY_KNOB_WARNING, true);
    }

    public void setKnobWarningEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_KNOB_WARNING, enabled).apply();
    }

    public String getWhatsNewId() {
        return preferences.getString(KEY_WHATS_NEW_ID, null);
    }

    public void setWhatsNewId(String id) {
        preferences.edit().putString(KEY_WHATS_NEW_ID, id).apply();
    }

    public boolean isFencingHighPowerMode() {
        return preferences.getBoolean(KEY_FENCING_HIGH_POWER, false);
    }

    public void setFencingHighPowerMode(boolean enabled) {
        preferences.edit().putBoolean(KEY_FENCING_HIGH_POWER, enabled).apply();
    }

    /**
     * When the charger was last connected, the power saving mode last turned off and the phone last
     * booted (epoch milliseconds, 0 before the first time); the fence service records them and the
     * enter verification treats an enter right after one of them as suspicious.
     */
    public long getChargerConnectedTime() {
        return preferences.getLong(KEY_CHARGER_CONNECTED_TIME, 0L);
    }

    public void setChargerConnectedTime(long time) {
        preferences.edit().putLong(KEY_CHARGER_CONNECTED_TIME, time).apply();
    }

    public long getPowerSavingDisabledTime() {
        return preferences.getLong(KEY_POWER_SAVING_DISABLED_TIME, 0L);
    }

    public void setPowerSavingDisabledTime(long time) {
        preferences.edit().putLong(KEY_POWER_SAVING_DISABLED_TIME, time).apply();
    }

    public long getRebootTime() {
        return preferences.getLong(KEY_REBOOT_TIME, 0L);
    }

    public void setRebootTime(long time) {
        preferences.edit().putLong(KEY_REBOOT_TIME, time).apply();
    }

    /** The push id this installation registered with, or null before registration (kept by AppContext, which PushIdManager writes). */
    public String getPushId() {
        return AppContext.getInstance().getPushId();
    }

    public void setPushId(String pushId) {
        AppContext.getInstance().setPushId(pushId);
    }

    private String getOrCreateId(String key) {
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    /** Session flags of the account's authorizations: whether the app is authorized, and how many authorizations it holds. */
    public void setAuthorized(boolean authorized) {
        preferences.edit().putBoolean("authorized", authorized).apply();
    }

    public void setAuthorizationCount(int count) {
        preferences.edit().putInt("authorization_count", count).apply();
    }

    /** Forgets what the session knew of its authorizations: the default one and the synced device list. */
    public void clearAuthorizations() {
        preferences.edit().remove(KEY_DEFAULT_AUTH_ID).remove(KEY_SYNCED_DEVICE_LIST).apply();
    }

    /** Whether the phone is inside a device's geofence: set on its enter event, cleared on an exit. */
    public boolean isAtHome() {
        return preferences.getBoolean(KEY_AT_HOME, false);
    }

    public void setAtHome(boolean atHome) {
        preferences.edit().putBoolean(KEY_AT_HOME, atHome).apply();
    }

    /** The sound and vibration screen's settings: vibration on or off, and the index of the chosen sound. */
    public boolean isVibrationEnabled() {
        return preferences.getBoolean(KEY_VIBRATION_ENABLED, true);
    }

    public void setVibrationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_VIBRATION_ENABLED, enabled).apply();
    }

    public int getSoundChoice() {
        return preferences.getInt(KEY_SOUND_CHOICE, 0);
    }

    public void setSoundChoice(int choice) {
        preferences.edit().putInt(KEY_SOUND_CHOICE, choice).apply();
    }
}
