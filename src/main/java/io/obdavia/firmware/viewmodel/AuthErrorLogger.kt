package io.obdavia.firmware.viewmodel

/**
 * Logs an error when the authorization could not be fetched.
 */
class AuthErrorLogger(
    private val model: FirmwareUpdateMainViewModel
) : Function1<Throwable, Unit> {

    /**
     * The throwable is ignored; only a fixed message is logged.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handlePinError(t: Throwable) {
        model.getLogger().error("could not fetch auth to handle pin error")
    }

    override fun invoke(t: Throwable) {
        handlePinError(t)
    }
}
