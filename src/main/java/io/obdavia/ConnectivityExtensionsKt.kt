/*
 * Thin extension wrappers that forward each call and its argument unchanged to the matching
 * ConnectivityManager or NetworkCapabilities method, returning its result as is.
 */
package io.obdavia

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getCapabilities(network: Network?): NetworkCapabilities? =
    this.getNetworkCapabilities(network)

fun NetworkCapabilities.hasCapability(capability: Int): Boolean =
    this.hasCapability(capability)

fun ConnectivityManager.unregisterCallback(networkCallback : ConnectivityManager.NetworkCallback) {
    this.unregisterNetworkCallback(networkCallback)
}
