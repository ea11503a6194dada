/*
 * Wraps ConnectivityManager callbacks in a cold Flow of internet availability. Each collector
 * registers its own callback for internet-capable networks and first emits whether the active
 * network has internet capability. The callback is unregistered when that collection ends, and
 * distinctUntilChanged drops repeated values.
 */
package io.obdavia

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Network connectivity monitor.
 * Emits whether a network with internet capability is available, starting with the
 * state of the active network and then on every availability change.
 */
class NetworkMonitor(
    context: Context
) {
    private val connectivityManager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    val isConnected: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            // Fires for each network on its own, so losing one of several networks still emits
            // false.
            override fun onLost(network: Network) {
                trySend(false)
            }
        }
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            callback
        )
        // Reads as false when there is no active network or no capabilities are returned for it.
        val connected = connectivityManager.activeNetwork
            ?.let(connectivityManager::getNetworkCapabilities)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
        trySend(connected)
        // Keeps the flow open until the collector cancels, then removes the callback.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged()
}
