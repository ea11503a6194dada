package io.obdavia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

/**
 * Receives location mode changes and tells the listener whether location is on. Like
 * [WifiStateReceiver], it reads the current state instead of the intent extras.
 */
class GpsStateReceiver(
  private val listener: Listener,
) : BroadcastReceiver() {
  interface Listener {
    fun onEnabled()
    fun onDisabled()
  }

  override fun onReceive(context: Context, intent: Intent) {
    val enabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      (context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
    } else {
      @Suppress("DEPRECATION")
      Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) !=
        Settings.Secure.LOCATION_MODE_OFF
    }
    if (enabled) {
      listener.onEnabled()
    } else {
      listener.onDisabled()
    }
  }
}
