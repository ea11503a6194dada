package io.obdavia

import com.google.protobuf.ByteString
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device's last-update time as carried in the MQTT messages: a device date-time (year on two
 * little-endian bytes, then month, day, hour, minute, second), given as text.
 */
object UpdateTime {

    /** The time as "yyyy-MM-dd HH:mm:ss"; null when the message carries none (empty or all zero). */
    @JvmStatic
    fun from(lastUpdated: ByteString): String? {
        if (lastUpdated.size() < 7) {
            return null
        }
        val buffer = ByteBuffer.wrap(lastUpdated.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
        return BleResponse.readDateTime(buffer)?.format()
    }
}
