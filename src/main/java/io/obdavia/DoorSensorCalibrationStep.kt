/*
 * Command with id 17 whose only payload is the calibration state byte, written by serialize.
 */
package io.obdavia

import java.nio.ByteBuffer

internal class DoorSensorCalibrationStep(
    val calibrationState: Byte,
) : BaseCommand() {
    override fun getCommandId(): Short = 17

    override fun serialize(data: ByteBuffer) {
        data.put(calibrationState)
    }

    companion object
}
