package io.obdavia

import java.nio.ByteBuffer

/**
 * The number of internal log entries the smart lock holds (command 103, answering the internal log
 * entries request).
 */
class LogCountResponse(payload: ByteArray) : BleResponse() {

    var count: Short = 0
        private set

    init {
        parse(payload)
    }

    override fun getCommandId(): Short = 103

    override fun readPayload(payload: ByteBuffer) {
        count = payload.getShort()
    }

    override fun toString(): String = "LogCountResponse{cmd=${getCommandId()}, channel=${getChannel()}, count=$count}"
}
