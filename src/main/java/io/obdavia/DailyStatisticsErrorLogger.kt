/*
 * Logs daily-statistics request errors through the shared SmartLockApiImpl logger.
 */
package io.obdavia

private object DailyStatisticsErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while requesting daily statistics", e)
    }
}
