/*
 * Relays Wi-Fi state broadcasts to a callback as enabled or disabled.
 */
package io.obdavia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

internal class WifiStateReceiver(
  private val mobileDataCallback: Callback,
) : BroadcastReceiver() {
  interface Callback {
    fun onWifiEnabled()
    fun onWifiDisabled()
  }

  override fun onReceive(context: Context, intent: Intent) {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // Reads the current WifiManager state instead of intent extras, so each broadcast reports the
    // present state.
    if (wifiManager.isWifiEnabled) {
      mobileDataCallback.onWifiEnabled()
    } else {
      mobileDataCallback.onWifiDisabled()
    }
  }
}
