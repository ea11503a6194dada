package io.obdavia

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * When to ask the user to rate the app: counted app starts, and the "app_rating" warning (which
 * WarningsFragment turns into the rating dialog) once enough starts have passed.
 */
object AppRating {

    private const val PREFERENCES = "app_rating"
    private const val KEY_STARTS = "starts"
    private const val KEY_SHOWN = "shown"
    private const val STARTS_BEFORE_RATING = 10

    private fun preferences(): SharedPreferences =
        AppContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Counts this start of the app. */
    @JvmStatic
    fun checkOnStartup() {
        val preferences = preferences()
        preferences.edit().putInt(KEY_STARTS, preferences.getInt(KEY_STARTS, 0) + 1).apply()
    }

    /** The app has been started often enough and the user was not asked yet. */
    @JvmStatic
    fun shouldShowRating(): Boolean {
        val preferences = preferences()
        return !preferences.getBoolean(KEY_SHOWN, false) && preferences.getInt(KEY_STARTS, 0) >= STARTS_BEFORE_RATING
    }

    /** Shows the rating request among the warnings, once. */
    @JvmStatic
    fun addRatingWarning() {
        preferences().edit().putBoolean(KEY_SHOWN, true).apply()
        Analytics.addWarning(Warning.create("app_rating"))
    }

    /** Asks the user to rate the app; the positive button opens the app's store page. */
    @JvmStatic
    fun showRatingDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        android.app.AlertDialog.Builder(activity)
            .setTitle(StringIds.ratingDialogTitle)
            .setPositiveButton(StringIds.ratingDialogPositive) { _, _ ->
                HelpLauncher().open(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
            }
            .setNegativeButton(StringIds.ratingDialogNegative, null)
            .show()
    }
}
