package io.obdavia.firmware.viewmodel

/**
 * Logs an error when the authorization could not be fetched.
 */
class AuthErrorHandler(
    private val model: FirmwareUpdateMainViewModel
) : Function1<Throwable, Unit> {

    /**
     * The throwable is ignored; only a fixed message is logged, so the cause is not recorded.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handlePinError(it: Throwable) {
        model.getLogger().error("could not fetch auth to handle pin error")
    }

    override fun invoke(t: Throwable) {
        handlePinError(t)
    }
}
