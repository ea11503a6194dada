package io.obdavia

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * The app's own settings and small state, kept in one SharedPreferences file: the user's name and
 * consents, security and fencing options, the wearables paired with the app and their tokens.
 */
class Preferences(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The Huawei watch paired with the app, or null. */
    var pairedHuaweiDeviceId: String?
        get() = prefs.getString(KEY_HUAWEI_DEVICE_ID, null)
        set(value) = prefs.edit().putString(KEY_HUAWEI_DEVICE_ID, value).apply()

    /** The Garmin device paired with the app; 0 when there is none. */
    var deviceId: Long
        get() = prefs.getLong(KEY_GARMIN_DEVICE_ID, 0L)
        set(value) = prefs.edit().putLong(KEY_GARMIN_DEVICE_ID, value).apply()

    /** This app's id towards the Garmin watch, made once and kept. */
    val defaultAuthId: String
        get() = getOrCreateId(KEY_DEFAULT_AUTH_ID)

    /** The random numbers already seen from wearables (replay protection), or null when none were kept. */
    var randomNumbers: List<WearMessageHandler.RandomNumber>?
        get() = prefs.getString(KEY_RANDOM_NUMBERS, null)?.let {
            Gson().fromJson<List<WearMessageHandler.RandomNumber>>(it, object : TypeToken<List<WearMessageHandler.RandomNumber>>() {}.type)
        }
        set(value) = prefs.edit().putString(KEY_RANDOM_NUMBERS, value?.let { Gson().toJson(it) }).apply()

    /** The API key handed to wearables for the web API, or null when none is stored. */
    val smartlockApiKey: String?
        get() = prefs.getString(KEY_SMARTLOCK_API_KEY, null)

    fun getPairedTizenDeviceId(): String = prefs.getString(KEY_TIZEN_DEVICE_ID, "") ?: ""

    fun setPairedTizenDeviceId(id: String) = prefs.edit().putString(KEY_TIZEN_DEVICE_ID, id).apply()

    /** This app's id towards the Samsung watch, made once and kept. */
    fun getDefaultTizenDeviceId(): String = getOrCreateId(KEY_DEFAULT_TIZEN_ID)

    /** The token the paired watch sent to authenticate its requests. */
    fun getToken(): String? = prefs.getString(KEY_WEARABLE_TOKEN, null)

    fun setToken(token: String?) = prefs.edit().putString(KEY_WEARABLE_TOKEN, token).apply()

    fun hasGarminDevice(): Boolean = deviceId != 0L

    fun hasHarmonyDevice(): Boolean = pairedHuaweiDeviceId != null

    fun isGarminEnabled(): Boolean = prefs.getBoolean(KEY_GARMIN_ENABLED, true)

    fun isHuaweiWearEnabled(): Boolean = prefs.getBoolean(KEY_HUAWEI_WEAR_ENABLED, true)

    fun isBiometricEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRIC, false)

    fun setBiometricEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_BIOMETRIC, enabled).apply()

    /** How open-door warnings are shown (0, 1 or 2). */
    fun getDoorWarningStatus(): Int = prefs.getInt(KEY_DOOR_WARNING_STATUS, 0)

    fun setDoorWarningStatus(status: Int) = prefs.edit().putInt(KEY_DOOR_WARNING_STATUS, status).apply()

    fun lastNotificationTime(): Long = prefs.getLong(KEY_LAST_NOTIFICATION_TIME, 0L)

    fun setLastNotificationTime(time: Long) = prefs.edit().putLong(KEY_LAST_NOTIFICATION_TIME, time).apply()

    /** The device's DAC (Matter attestation) was confirmed; no retry is pending any more. */
    fun markDacConfirmed(nukiId: Int) = prefs.edit()
        .putBoolean(KEY_DAC_CONFIRMED + nukiId, true)
        .remove(KEY_DAC_RETRY + nukiId)
        .apply()

    /** The device's DAC confirmation failed and has to be tried again. */
    fun flagDacConfirmationRetry(nukiId: Int) = prefs.edit().putBoolean(KEY_DAC_RETRY + nukiId, true).apply()

    fun isDacConfirmed(nukiId: Int): Boolean = prefs.getBoolean(KEY_DAC_CONFIRMED + nukiId, false)

    fun isDacConfirmationRetryPending(nukiId: Int): Boolean = prefs.getBoolean(KEY_DAC_RETRY + nukiId, false)

    fun getUserName(): String? = prefs.getString(KEY_USER_NAME, null)

    fun setUserName(name: String?) = prefs.edit().putString(KEY_USER_NAME, name).apply()

    /** The security and privacy consent was answered. */
    fun isConsentHandled(): Boolean = prefs.getBoolean(KEY_PRIVACY_CONSENT, false)

    fun setSecurityPrivacyConsented(consented: Boolean) = prefs.edit().putBoolean(KEY_PRIVACY_CONSENT, consented).apply()

    fun isKnobWarningEnabled(): Boolean = prefs.getBoolean(KEY_KNOB_WARNING, true)

    fun setKnobWarningEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_KNOB_WARNING, enabled).apply()

    fun shouldShowSmartActionsDialog(): Boolean = prefs.getBoolean(KEY_SMART_ACTIONS_DIALOG, true)

    fun setShowSmartActionsDialog(show: Boolean) = prefs.edit().putBoolean(KEY_SMART_ACTIONS_DIALOG, show).apply()

    fun getWhatsNewId(): String? = prefs.getString(KEY_WHATS_NEW_ID, null)

    fun setWhatsNewId(id: String) = prefs.edit().putString(KEY_WHATS_NEW_ID, id).apply()

    fun isFencingHighPowerMode(): Boolean = prefs.getBoolean(KEY_FENCING_HIGH_POWER, false)

    fun setFencingHighPowerMode(enabled: Boolean) = prefs.edit().putBoolean(KEY_FENCING_HIGH_POWER, enabled).apply()

    /** The push id this installation registered with, or null before registration. */
    fun getPushId(): String? = prefs.getString(KEY_PUSH_ID, null)

    fun setPushId(pushId: String?) = prefs.edit().putString(KEY_PUSH_ID, pushId).apply()

    /** Whether the app is in the background; kept for this process only. */
    fun isAppInBackground(): Boolean = appInBackground

    fun setAppInBackground(background: Boolean) {
        appInBackground = background
    }

    private fun getOrCreateId(key: String): String =
        prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }

    companion object {
        private const val FILE_NAME = "app_preferences"
        private const val KEY_HUAWEI_DEVICE_ID = "paired_huawei_device_id"
        private const val KEY_GARMIN_DEVICE_ID = "garmin_device_id"
        private const val KEY_DEFAULT_AUTH_ID = "default_auth_id"
        private const val KEY_RANDOM_NUMBERS = "wearable_random_numbers"
        private const val KEY_SMARTLOCK_API_KEY = "smartlock_api_key"
        private const val KEY_TIZEN_DEVICE_ID = "paired_tizen_device_id"
        private const val KEY_DEFAULT_TIZEN_ID = "default_tizen_device_id"
        private const val KEY_WEARABLE_TOKEN = "wearable_token"
        private const val KEY_GARMIN_ENABLED = "garmin_enabled"
        private const val KEY_HUAWEI_WEAR_ENABLED = "huawei_wear_enabled"
        private const val KEY_BIOMETRIC = "biometric_enabled"
        private const val KEY_DOOR_WARNING_STATUS = "door_warning_status"
        private const val KEY_LAST_NOTIFICATION_TIME = "last_notification_time"
        private const val KEY_DAC_CONFIRMED = "dac_confirmed_"
        private const val KEY_DAC_RETRY = "dac_confirmation_retry_"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_PRIVACY_CONSENT = "security_privacy_consented"
        private const val KEY_KNOB_WARNING = "knob_warning_enabled"
        private const val KEY_SMART_ACTIONS_DIALOG = "show_smart_actions_dialog"
        private const val KEY_WHATS_NEW_ID = "whats_new_id"
        private const val KEY_FENCING_HIGH_POWER = "fencing_high_power_mode"
        private const val KEY_PUSH_ID = "push_id"

        @Volatile
        private var appInBackground = false
    }
}
