package io.obdavia

/**
 * Logs only; the error itself is neither swallowed nor rethrown here.
 */
private object TimeControlUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logger.error("received error while updating time control entry", e)
    }
}
