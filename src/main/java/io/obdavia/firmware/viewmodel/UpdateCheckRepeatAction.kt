package io.obdavia.firmware.viewmodel

/**
 * Re-runs the update check with the captured arguments.
 */
class UpdateCheckRepeatAction(
    private val model: FirmwareUpdateMainViewModel,
    private val attempt: Int,
    private val force: Boolean,
    private val silent: Boolean
) : Function0<Unit> {

    /**
     * Arguments are fixed at construction; the attempt count is not advanced here.
     */
    override fun invoke() {
        model.checkForUpdate(attempt, force, silent)
    }
}
