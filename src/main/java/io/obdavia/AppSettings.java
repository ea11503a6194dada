package io.obdavia;

import android.content.Context;

import java.util.Locale;

/**
 * The user's app-wide settings (App.getSettings()): sound, vibration, auto connect, privacy mode,
 * debug mode, consents and location tracking, kept in the app's Preferences file beside the
 * backup-conflict and biometric flags stored there; the widgets' device choice stays in WidgetSettings.
 */
public class AppSettings extends Preferences {
    private static final String KEY_PLAY_SOUND = "play_sound";
    private static final String KEY_VIBRATE = "vibrate_setting";
    private static final String KEY_AUTO_CONNECT_DISABLED = "auto_connect_disabled";
    private static final String KEY_AUTO_CONNECT_TIMEOUT = "auto_connect_timeout";
    private static final String KEY_PRIVACY_MODE = "privacy_mode";
    private static final String KEY_DEBUG_MODE = "debug_mode";
    private static final String KEY_GDPR_CONSENT = "gdpr_consent";
    private static final String KEY_AUTO_UNLOCK = "auto_unlock_enabled";
    private static final String KEY_LOCATION_TRACKING = "location_tracking_behavior";

    private final WidgetSettings widgetSettings;

    public AppSettings(Context context) {
        super(context);
        this.widgetSettings = new WidgetSettings(context);
    }

    public boolean isPlaySoundEnabled() {
        return preferences.getBoolean(KEY_PLAY_SOUND, true);
    }

    public void setPlaySoundEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_PLAY_SOUND, enabled).apply();
    }

    /** Index into vibrate_preference_entries. */
    public int getVibrateSetting() {
        return preferences.getInt(KEY_VIBRATE, 0);
    }

    public void setVibrateSetting(int index) {
        preferences.edit().putInt(KEY_VIBRATE, index).apply();
    }

    public boolean isAutoConnectDisabled() {
        return preferences.getBoolean(KEY_AUTO_CONNECT_DISABLED, false);
    }

    public void setAutoConnectDisabled(boolean disabled) {
        preferences.edit().putBoolean(KEY_AUTO_CONNECT_DISABLED, disabled).apply();
    }

    /** -1 forces auto connect, 0 is the default timeout. */
    public long getAutoConnectTimeout() {
        return preferences.getLong(KEY_AUTO_CONNECT_TIMEOUT, 0L);
    }

    public void setAutoConnectTimeout(long timeout) {
        preferences.edit().putLong(KEY_AUTO_CONNECT_TIMEOUT, timeout).apply();
    }

    public int getPrivacyMode() {
        return preferences.getInt(KEY_PRIVACY_MODE, 0);
    }

    public void setPrivacyMode(int mode) {
        preferences.edit().putInt(KEY_PRIVACY_MODE, mode).apply();
    }

    public boolean isDebugMode() {
        return preferences.getBoolean(KEY_DEBUG_MODE, false);
    }

    public void setDebugMode(boolean enabled) {
        preferences.edit().putBoolean(KEY_DEBUG_MODE, enabled).apply();
    }

    public boolean hasGdprConsent() {
        return preferences.getBoolean(KEY_GDPR_CONSENT, false);
    }

    public void setGdprConsented(boolean consented) {
        preferences.edit().putBoolean(KEY_GDPR_CONSENT, consented).apply();
    }

    /** A backup conflict counts as resolved once the user has confirmed it (see hasBackupConsent). */
    public boolean isBackupConflictResolved() {
        return hasBackupConsent();
    }

    public boolean isBiometricAuthEnabled() {
        return isBiometricEnabled();
    }

    public void setBiometricAuthEnabled(boolean enabled) {
        setBiometricEnabled(enabled);
    }

    /** The app-wide auto unlock switch; each device's own flag decides beneath it. */
    public boolean isAutoUnlockEnabled() {
        return preferences.getBoolean(KEY_AUTO_UNLOCK, true);
    }

    /** 0: no door-open warning, 1: always warn, 2: warn unless the phone is known to be near. */
    public int getLocationTrackingBehavior() {
        return preferences.getInt(KEY_LOCATION_TRACKING, 0);
    }

    public int getWidgetDeviceId(int appWidgetId) {
        return widgetSettings.getWidgetDeviceId(appWidgetId);
    }

    public void setWidgetDeviceId(int appWidgetId, int deviceId) {
        widgetSettings.setWidgetDeviceId(appWidgetId, deviceId);
    }

    /**
     * The language the help center is shown in, as picked in the help screen; the device's
     * language until one is picked.
     */
    public String getZendeskHelpCenterLanguage() {
        return preferences.getString("zendesk_help_center_language", Locale.getDefault().getLanguage());
    }

    public void setZendeskHelpCenterLanguage(String language) {
        preferences.edit().putString("zendesk_help_center_language", language).apply();
    }

    /** The name of the phone the watch app syncs with, as the phone sends it. */
    public void setPhoneName(String name) {
        preferences.edit().putString("phone_name", name).apply();
    }
}
