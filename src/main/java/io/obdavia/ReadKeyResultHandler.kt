/*
 * Handles RequestReadKeyResult results and ignores all other results. An error result is logged
 * and dropped. Otherwise the matching authorization takes the result's count as lockStateCode and
 * its readKey as sharedKey, is marked syncDone and written back, and the keyturner service is
 * marked not busy.
 */
package io.obdavia

import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.keyturner.RequestReadKeyResult
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ReadKeyResultHandler(
    actions: EntryStore,
    private val keyturnerService: KeyturnerService
) : BaseWriter(actions), ResultHandler {

    private val logger: Logger = TaggedLogger.getLogger(ReadKeyResultHandler::class.java, "ui")

    override fun handleResult(result: Result) {
        if (result is RequestReadKeyResult) {
            if (result.isError) {
                logger.warn("received read key result with error")
                // Returning here leaves keyturnerService.isBusy unchanged.
                return
            } else {
                logger.warn("received read key result with count new " + result.count.toInt())
            }

            val authorization = findAuthorization(result)
            authorization?.let {
                it.lockStateCode = result.count
                it.sharedKey = result.readKey
                it.syncDone = true
            }
            // Runs whether or not findAuthorization found an authorization.
            updateAuthorization(authorization)

            keyturnerService.isBusy = false
        }
    }
}
