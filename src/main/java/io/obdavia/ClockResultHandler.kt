package io.obdavia

import io.obdavia.core.communication.result.GetTimeResult
import io.obdavia.core.communication.result.Result
import kotlin.math.abs

/**
 * Compares the time a device reports (GetTimeResult) with the clock and stores whether they drift
 * apart by more than 30 seconds, the same limit the state results' time check uses.
 */
class ClockResultHandler(actions: EntryStore, private val clock: TaskList) : BaseWriter(actions), ResultHandler {

    override fun handleResult(result: Result) {
        if (result is GetTimeResult && !result.isError) {
            val auth = findAuthorization(result) ?: return
            auth.setTimeMismatch(abs(result.time - clock.currentTimeMillis()) > 30000)
            updateAuthorization(auth)
        }
    }
}
