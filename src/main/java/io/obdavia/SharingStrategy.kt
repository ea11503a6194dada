package io.obdavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

/**
 * Defines strategy for a [SharedFlow] to start and stop sharing.
 *
 * @see SharingStrategy.Eagerly
 * @see SharingStrategy.Lazily
 * @see SharingStrategy.whileSubscribed
 */
fun interface SharingStrategy {

    /**
     * Eagerly and Lazily are single instances shared by every caller, while each whileSubscribed
     * call builds a new strategy. Because this is a fun interface whose only abstract member is
     * share, a strategy can also be written as a lambda that maps subscriptionCount to commands.
     */
    companion object {
        /**
         * Sharing is started immediately and never stops.
         */
        val Eagerly: SharingStrategy = EagerSharingStrategy()

        /**
         * Sharing is started when the first subscriber appears and never
         * stops.
         */
        val Lazily: SharingStrategy = LazySharingStrategy()

        /**
         * Sharing is started when the first subscriber appears, immediately stops when the last
         * subscriber disappears (by default), keeping the replay cache forever (by default).
         *
         * It has the following optional parameters:
         * * `stopTimeoutMillis` &mdash; configures a delay (in milliseconds) between the disappearance of the last subscriber
         * and the stopping of the sharing coroutine. It defaults to zero (stop immediately).
         * Setting it to a non-zero value (e.g., 5000 ms) ensures that the upstream flow is not stopped immediately
         * when the subscriber disappears only momentarily, e.g., when the activity is recreated on configuration
         * change. This makes StateFlow behave as if subscribers never disappeared at all.
         * * `replayExpirationMillis` &mdash; configures a delay (in milliseconds) between the stopping of the sharing coroutine
         * and the resetting of the replay cache (which makes the cache empty). It defaults to [Long.MAX_VALUE]
         * which means that the replay cache is never reset.
         * Setting it to zero causes the replay cache to be reset right on the moment when the sharing coroutine is
         * stopped.
         */
        fun whileSubscribed(
        stopTimeoutMillis: Long = 0,
        replayExpirationMillis: Long = Long.MAX_VALUE
        ): SharingStrategy = WhileSubscribedSharingStrategy(stopTimeoutMillis, replayExpirationMillis)
    }

    /**
     * Transforms the upstream [subscriptionCount] state of subscribers into a flow of commands
     * that control the sharing coroutine of an upstream flow.
     */
    fun share(subscriptionCount: StateFlow<Int>): Flow<SharingCommand>

}
