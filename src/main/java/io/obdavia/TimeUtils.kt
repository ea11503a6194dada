package io.obdavia

/**
 * Idle intervals, in milliseconds, after which a scrolled information screen returns to its top.
 */
object TimeUtils {

    private const val DEFAULT_IDLE_RESET_MS = 30_000L
    /** Shorter while a payment is pending, so the pending hint at the top comes back sooner. */
    private const val PAYMENT_PENDING_IDLE_RESET_MS = 10_000L

    @JvmStatic
    fun defaultTimeout(): Long = DEFAULT_IDLE_RESET_MS

    @JvmStatic
    fun paymentPendingTimeout(): Long = PAYMENT_PENDING_IDLE_RESET_MS
}
