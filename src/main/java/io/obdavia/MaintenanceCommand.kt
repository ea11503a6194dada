/*
 * Command with id 37 carrying a maintenance PIN, which is validated when the command is built,
 * plus timeout and step bytes.
 */
package io.obdavia

import java.nio.ByteBuffer

internal class MaintenanceCommand(
    val maintenancePin: Int,
    val timeout: Byte,
    val processStep: Byte,
): BaseCommand() {
    init {
        LockConfigValidator.validatePin(maintenancePin)
    }

    override fun getCommandId(): Short = 37

    /**
     * Writes six bytes: the PIN as a four-byte int in the buffer's byte order, then timeout, then
     * processStep.
     */
    override fun serialize(data: ByteBuffer) {
        data.putInt(maintenancePin)

        data.put(timeout)

        data.put(processStep)
    }

    companion object
}
