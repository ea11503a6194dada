package io.obdavia

/**
 * Logs only; the error itself is neither swallowed nor rethrown here.
 */
private object KeypadCodesDeleteErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logger.error("received error while deleting all keypad codes", e)
    }
}
