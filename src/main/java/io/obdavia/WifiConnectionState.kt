package io.obdavia

/**
 * Wifi and SSE connection state of a lock; the defaults describe a disconnected lock with SSE
 * disabled and zero signal values.
 */
public class WifiConnectionState(
    public val wifiStatus: WifiStatus = WifiStatus.DISCONNECTED,
    public val sseStatus: SseStatus = WifiConnectionState.SseStatus.DISABLED,
    public val wifiQuality: Byte = 0,
    public val wifiRssi: Byte = 0,
    public val wifiConnectionStrengthPercent: Int = 0,
) {
    /**
     * Wifi status of the lock.
     *
     * @param byte The byte that specifies the wifi status:
     *   *  *0000 0001* - Wifi disconnected
     *   *  *0000 0010* - Wifi connecting
     *   *  *0000 0011* - Wifi connected
     *   *  *0000 0000* - Wifi disabled
     */
    public enum class WifiStatus(public val byte: Byte) {
        /**
         * The byte values follow the wire codes listed above; DISABLED is 0x00 even though it is
         * declared last.
         */
        DISCONNECTED(0x01), CONNECTING(0x02), CONNECTED(0x03), DISABLED(0x00)
    }

    /**
     * SSE connection status of the lock.
     *
     * @param byte The byte that specifies the SSE status:
     *   *  *0000 0000* - SSE disabled
     *   *  *0000 0001* - SSE not reachable
     *   *  *0000 0010* - SSE connecting
     *   *  *0000 0011* - SSE connected
     */
    public enum class SseStatus(public val byte: Byte) {
        DISABLED(0x00), NOT_REACHABLE(0x01), CONNECTING(0x02), CONNECTED(0x03)
    }

    /**
     * Value equality over all five fields, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiConnectionState) return false

        if (wifiStatus != other.wifiStatus) return false
        if (sseStatus != other.sseStatus) return false
        if (wifiQuality != other.wifiQuality) return false
        if (wifiRssi != other.wifiRssi) return false
        if (wifiConnectionStrengthPercent != other.wifiConnectionStrengthPercent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = wifiStatus.hashCode()
        result = 31 * result + sseStatus.hashCode()
        result = 31 * result + wifiQuality.hashCode()
        result = 31 * result + wifiRssi.hashCode()
        result = 31 * result + wifiConnectionStrengthPercent.hashCode()
        return result
    }

    override fun toString(): String {
        return "WifiConnectionState(" +
                "wifiStatus=$wifiStatus, " +
                "sseStatus=$sseStatus, " +
                "wifiQuality=$wifiQuality, " +
                "wifiRssi=$wifiRssi, " +
                "wifiConnectionStrengthPercent=$wifiConnectionStrengthPercent" +
                ")"
    }
}
