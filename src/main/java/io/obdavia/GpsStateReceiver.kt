package io.obdavia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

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
    if (context.isLocationEnabled2()) {
      listener.onEnabled()
    } else {
      listener.onDisabled()
    }
  }
}
