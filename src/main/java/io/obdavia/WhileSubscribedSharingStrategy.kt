/*
 * Turns a live subscriber count into start, stop and reset commands for a shared flow, with a
 * grace period before stopping and a further wait before the replay cache is cleared.
 * transformLatest cancels a pending stop sequence as soon as the count changes, so a subscriber
 * arriving during either delay restarts or keeps sharing.
 */
package io.obdavia

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.transformLatest

class WhileSubscribedSharingStrategy(
    private val stopTimeoutMillis: Long,
    private val replayExpirationMillis: Long
) : SharingStrategy {

    init {
        // Negative timeouts are rejected at construction with IllegalArgumentException.
        require(stopTimeoutMillis >= 0) { "stopTimeout($stopTimeoutMillis ms) cannot be negative" }
        require(replayExpirationMillis >= 0) { "replayExpiration($replayExpirationMillis ms) cannot be negative" }
    }

    /**
     * Starts while there are subscribers; after the last one leaves it waits stopTimeoutMillis,
     * stops, and resets the replay cache after a further replayExpirationMillis.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override fun share(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = subscriptionCount
        .transformLatest { count ->
            if (count > 0) {
                emit(SharingCommand.START)
            } else {
                delay(stopTimeoutMillis)
                // With replayExpirationMillis 0, e.g. stopTimeout 5000, the count dropping to 0
                // emits only STOP_AND_RESET_REPLAY_CACHE after 5 s, with no plain STOP before it.
                if (replayExpirationMillis > 0) {
                    emit(SharingCommand.STOP)
                    delay(replayExpirationMillis)
                }
                emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
            }
        }
        .dropWhile { it != SharingCommand.START }
        .distinctUntilChanged()

    /**
     * dropWhile holds back stop commands until the first START, and distinctUntilChanged removes
     * repeated STARTs while the count stays above zero.
     */
    override fun toString(): String {
        return "SharingStarted.WhileSubscribed(stopTimeout=${stopTimeoutMillis}ms, replayExpiration=${replayExpirationMillis}ms)"
    }
}
