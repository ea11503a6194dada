/*
 * Holds four connectivity flags; isNotRoaming is true when not roaming.
 */
package io.obdavia

data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
