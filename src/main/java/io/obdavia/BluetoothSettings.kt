package io.obdavia

import android.content.Context
import android.content.SharedPreferences

/**
 * The Bluetooth options of the app settings: whether the Blessed Bluetooth stack is used, and the
 * connection statistics of the Blessed and the plain BLE stack, each kept as JSON of
 * [BluetoothStatistics] (null while nothing has been recorded).
 */
class BluetoothSettings private constructor(private val preferences: SharedPreferences) {

    fun isBlessedEnabled(): Boolean = preferences.getBoolean(KEY_BLESSED_ENABLED, false)

    fun setBlessedEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_BLESSED_ENABLED, enabled).apply()
    }

    fun getBlessedStatisticsJson(): String? = preferences.getString(KEY_BLESSED_STATISTICS, null)

    fun getBleStatisticsJson(): String? = preferences.getString(KEY_BLE_STATISTICS, null)

    companion object {
        private const val FILE_NAME = "bluetooth_settings"
        private const val KEY_BLESSED_ENABLED = "blessed_enabled"
        private const val KEY_BLESSED_STATISTICS = "blessed_statistics"
        private const val KEY_BLE_STATISTICS = "ble_statistics"

        @Volatile
        private var instance: BluetoothSettings? = null

        /** The settings of the running app, kept in their own private preferences file. */
        @JvmStatic
        fun getInstance(): BluetoothSettings = instance ?: synchronized(this) {
            instance ?: BluetoothSettings(
                AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            ).also { instance = it }
        }
    }
}
