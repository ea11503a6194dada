package io.obdavia

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Whether the system's battery optimisation may stop the app in the background (which breaks
 * auto-unlock), and the system dialog that exempts the app from it.
 */
class BatteryOptimizationDialog(private val context: Context?) {

    /** True when the app is not exempt from battery optimisation. */
    fun isBatteryOptimized(): Boolean {
        val context = context ?: return false
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun isNotWhitelisted() = isBatteryOptimized()

    fun shouldShow() = isBatteryOptimized()

    fun isBatteryOptimizationActive() = isBatteryOptimized()

    fun requestDisableOptimization() = show()

    fun openBatteryOptimizationSettings() = openSettings()

    /** Shows the system dialog that asks the user to exempt the app, when it is not yet exempt. */
    @SuppressLint("BatteryLife")
    fun show() {
        val context = context ?: return
        if (!isBatteryOptimized()) return
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            openSettings()
        }
    }

    /** Opens the system's list of apps and their battery optimisation. */
    fun openSettings() {
        context?.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
