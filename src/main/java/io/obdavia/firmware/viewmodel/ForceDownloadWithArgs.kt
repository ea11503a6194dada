package io.obdavia.firmware.viewmodel

/**
 * Re-runs the update check with the captured arguments.
 */
class ForceDownloadWithArgs(
    private val model: FirmwareUpdateMainViewModel,
    private val attempt: Int,
    private val force: Boolean,
    private val silent: Boolean
) : Function0<Unit> {

    /**
     * Arguments are fixed at construction, so a retry repeats the original attempt number
     * unchanged.
     */
    override fun invoke() {
        model.checkForUpdate(attempt, force, silent)
    }
}
