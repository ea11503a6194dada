/*
 * Serialises OperationData under command id 16 in this order: type, name as a 32-byte fixed
 * string, transaction id, sequence, and the first 32 payload bytes.
 */
package io.obdavia

import java.nio.ByteBuffer

class OperationDataCommand(private val operationData: OperationData) :
    BaseCommand() {
    override val commandId: Short
        get() = 16

    override fun serialize(data: ByteBuffer) {
        data.put(operationData.type)
        putFixedString(data, operationData.name, 32)
        data.putInt(operationData.transactionId)
        data.putInt(operationData.sequence)
        // Throws IndexOutOfBoundsException when payload holds fewer than 32 bytes.
        data.put(operationData.payload, 0, 32)
    }

    companion object {
    }
}
