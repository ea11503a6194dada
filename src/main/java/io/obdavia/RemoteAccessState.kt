/*
 * Holds remote access connectivity details; the companion derives the connectivity type from
 * capability flags.
 */
package io.obdavia

internal data class RemoteAccessState(
    val type: ConnectivityType,
    val isSse: Boolean,
    val threadUplinkDisabledByUser: Boolean,
    val nat64AvailableViaThread: Boolean,
) {
    companion object {
        fun deriveType(
            isRemoteAccessEnabled: Boolean,
            isThread: Boolean,
            isBuiltInWifi: Boolean,
            isBridge: Boolean,
        ): ConnectivityType {
            // Branches run in order, so built-in Wi-Fi outranks Thread, which outranks bridge;
            // with remote access off only bridge counts. Example: disabled, with isBridge and
            // isBuiltInWifi true, gives BRIDGE.
            return when {
                isRemoteAccessEnabled.not() -> {
                    if (isBridge) ConnectivityType.BRIDGE else ConnectivityType.DISABLED
                }
                isThread -> {
                    if (isBuiltInWifi) ConnectivityType.BUILT_WIFI else ConnectivityType.THREAD
                }
                isBuiltInWifi -> ConnectivityType.BUILT_WIFI
                isBridge -> ConnectivityType.BRIDGE
                else -> ConnectivityType.DISABLED
            }
        }
    }
}
