package io.obdavia

/** Values the authorization model derives from a stored authorization. */
object AuthorizationUtils {
    /** The last Bluetooth signal strength (dBm), -1 while none was measured. */
    @JvmStatic
    fun getRssi(auth: Authorization): Int = auth.getSignalStrength()

    /** The lock state the device last reported. */
    @JvmStatic
    fun getStatusCode(auth: Authorization): Int = auth.getStatus()

    @JvmStatic
    fun isLinked(auth: Authorization): Boolean = auth.isLinked()
}
