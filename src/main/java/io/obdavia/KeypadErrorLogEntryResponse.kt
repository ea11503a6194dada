/*
 * Reads a keypad error-log response whose payload is one error-source byte followed by the status.
 */
package io.obdavia

import java.nio.ByteBuffer

open class KeypadErrorLogEntryResponse(val common: Session): StatusResponse2(common) {
    var errorSource: Byte = 0

    override fun readPayload(data: ByteBuffer) {
        // The source byte comes first in the buffer, so it must be read before readStatus.
        errorSource = data.get()
        readStatus(data)
    }

    override fun toString(): String {
        return "KeypadErrorLogEntryResponse(errorSource=$errorSource, completionStatus=${status})"
    }
}
