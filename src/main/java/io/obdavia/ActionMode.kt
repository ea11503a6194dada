package io.obdavia

/**
 * How the user can resolve a motor error of a smart lock: recalibrate it when the lock asks for a
 * calibration, else update its firmware when an update is available, else nothing specific.
 */
object ActionMode {

    enum class MotorResolution { RECALIBRATE, UPDATE_FIRMWARE, NONE }

    @JvmStatic
    fun resolutionFor(auth: Authorization): MotorResolution = when {
        auth.isCalibrationRequired() -> MotorResolution.RECALIBRATE
        auth.isUpdateAvailable() -> MotorResolution.UPDATE_FIRMWARE
        else -> MotorResolution.NONE
    }
}
