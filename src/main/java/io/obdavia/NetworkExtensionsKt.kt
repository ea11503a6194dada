package io.obdavia

import android.net.ConnectivityManager
import android.net.Network

/**
 * Extension function to get the active network
 */
fun ConnectivityManager.getActiveNetwork(): Network? {
    // Returns null when no default network is connected.
    return activeNetwork
}
