/*
 * A command with id 32 that validates its maintenance PIN on construction and serializes it with
 * putInt, followed by the enrollment count as one byte, in the buffer's byte order.
 */
package io.obdavia

import java.nio.ByteBuffer

internal class MaintenancePinConfig(
    private val maintenancePin: Int,
    private val enrollmentCount: Byte,
) : BaseCommand() {

    override fun getCommandId(): Short = 32

    init {
        LockConfigValidator.validatePin(maintenancePin)
    }

    override fun serialize(data: ByteBuffer) {
        data.putInt(maintenancePin)
        data.put(enrollmentCount)
    }

    companion object
}
