/*
 * Keeps the update prompt's state in one private SharedPreferences file: when the prompt was last
 * shown, the version code it was shown for, a never-again flag and an available version string.
 * shouldShowUpdate reads these to decide whether to show the prompt. It returns true until
 * saveShowRecord stores a timestamp. The never-again flag suppresses the prompt only while the
 * stored version code equals the installed one.
 */
package io.obdavia

import android.content.Context
import android.text.format.DateUtils

class UpdatePreferences {
    companion object {
        fun shouldShowUpdate(context: Context = AppContext.getContext()): Boolean {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)

            val hasNeverAgainSet = sp.getBoolean(PREFERENCE_UPDATE_SHOW_NEVER_AGAIN, false)
            val neverAgainVersion = sp.getLong(PREFERENCE_UPDATE_SHOW_VERSION_CODE, 0)
            val timestamp = sp.getLong(PREFERENCE_UPDATE_SHOW_TIMESTAMP, 0)
            val currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode

            // Example: with a timestamp stored, never-again true and stored and installed versions
            // both 42, the result is false. If 43 is installed, the flag is cleared and the prompt
            // shows only if the last record is not from today.
            return when {
                timestamp == 0L -> true
                hasNeverAgainSet && neverAgainVersion == currentVersion -> false
                else -> {
                    // This runs whenever the never-again check fails, including when the flag was
                    // already false, so a flag set for an older version is cleared here.
                    clearNeverAgain(context)
                    !DateUtils.isToday(timestamp)
                }
            }
        }

        /**
         * Stores the timestamp and the version code in two separate apply() edits.
         */
        fun saveShowRecord(timestamp: Long, context: Context) {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            sp.edit().putLong(PREFERENCE_UPDATE_SHOW_TIMESTAMP, timestamp).apply()

            val currentVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            // shouldShowUpdate compares this stored version code with the installed one for the
            // never-again rule.
            sp.edit().putLong(PREFERENCE_UPDATE_SHOW_VERSION_CODE, currentVersionCode).apply()
        }

        private fun clearNeverAgain(context: Context) {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            sp.edit().putBoolean(PREFERENCE_UPDATE_SHOW_NEVER_AGAIN, false).apply()
        }

        /**
         * Takes effect only while the version code saved by saveShowRecord still matches the
         * installed version.
         */
        fun setNeverAgain(context: Context) {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            sp.edit().putBoolean(PREFERENCE_UPDATE_SHOW_NEVER_AGAIN, true).apply()
        }

        fun saveAvailableVersion(version: String, context: Context = AppContext.getContext()) {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            sp.edit().putString(PREFERENCE_UPDATE_AVAILABLE_VERSION, version).apply()
        }

        fun getAvailableVersion(context: Context = AppContext.getContext()): String {
            val sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)

            // Falls back to App.getVersionName() when nothing is stored; the elvis also covers
            // getString returning null.
            return sp.getString(PREFERENCE_UPDATE_AVAILABLE_VERSION, App.getVersionName()) ?: App.getVersionName()
        }

        private const val PREFERENCE_UPDATE_SHOW_NEVER_AGAIN = "update_show_never_again"
        private const val PREFERENCE_UPDATE_SHOW_VERSION_CODE = "update_show_version_code"
        private const val PREFERENCE_UPDATE_SHOW_TIMESTAMP = "update_show_timestamp"
        private const val PREFERENCE_UPDATE_AVAILABLE_VERSION = "update_huawei_app_available_version"
        private const val PREFERENCE_FILE_NAME = "update_shared_preferences"
    }
}
