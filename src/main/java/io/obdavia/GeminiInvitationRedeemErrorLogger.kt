/*
 * Logs errors from redeeming a gemini invitation on the device through the shared SmartLockApiImpl
 * logger.
 */
package io.obdavia

private object GeminiInvitationRedeemErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while redeeming gemini invitation on device", e)
    }
}
