package io.obdavia

import io.obdavia.core.communication.result.Result

/** Stamps a device as seen, at the clock's time, whenever it answers without error or timeout. */
class TimedResultHandler(actions: EntryStore, private val clock: TaskList) : BaseWriter(actions), ResultHandler {

    override fun handleResult(result: Result) {
        if (result.isError || result.isTimeout) return
        val auth = findAuthorization(result) ?: return
        auth.setLastSeen(true)
        auth.setLastSeenTime(clock.now())
        updateAuthorization(auth)
    }
}
