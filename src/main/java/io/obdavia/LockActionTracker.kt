/*
 * Sends lock-action origins to an optional analytics logger. Each method logs a select_content
 * event with content_type lock_action_origin and its own item_id, one of bottomsheet, swipe or
 * smart_notification. If the logger is null, the safe calls skip logging and nothing is recorded.
 */
package io.obdavia

import android.os.Bundle

@InjectedViewModel
internal class LockActionTracker(
    private val analyticsLogger: AnalyticsLogger?,
) {

    fun logBottomSheetSelected() {
        analyticsLogger?.logEvent(
            "select_content",
            Bundle().apply {
                putString("content_type", "lock_action_origin")
                putString("item_id", "bottomsheet")
            },
        )
    }

    fun logSwipeSelected() {
        analyticsLogger?.logEvent(
            "select_content",
            Bundle().apply {
                putString("content_type", "lock_action_origin")
                putString("item_id", "swipe")
            },
        )
    }

    /** A lock action started from a smart notification ended, successfully or not. */
    fun record(success: Boolean) {
        analyticsLogger?.logEvent(
            "select_content",
            Bundle().apply {
                putString("content_type", "lock_action_origin")
                putString("item_id", "smart_notification")
                // Only this event carries an outcome flag, and the bottom-sheet and swipe events
                // carry none.
                putBoolean("success", success)
            },
        )
    }
}
