/*
 * Counts consecutive clicks. Each event's first pointer change is compared with the previous
 * click, and clickCount grows while both the timeout and touch-slop checks pass; otherwise the
 * count restarts at 1.
 */
package io.obdavia

class ClickCounter(private val viewConfiguration: ComponentDefaults) {

    var clickCount = 0
        private set
    private var lastClick: PointerChange? = null

    fun isWithinDistance(prevClick: PointerChange, newClick: PointerChange): Boolean {
        return ClickDistance.isWithinTouchSlop(this.viewConfiguration, prevClick, newClick)
    }

    fun isWithinTimeout(prevClick: PointerChange, newClick: PointerChange): Boolean {
        // The gap must be strictly less than containerColor milliseconds, so a gap exactly equal
        // to it starts a new sequence.
        return newClick.uptimeMillis - prevClick.uptimeMillis < viewConfiguration.containerColor
    }

    fun onClickEvent(event: PointerEventData) {
        val t = lastClick
        val t2 = event.changes.get(0) as PointerChange

        if (t != null && isWithinTimeout(t, t2) && isWithinDistance(t, t2)) {
            clickCount++
        } else {
            clickCount = 1
        }

        // The click is stored even when the count resets, so the next click is compared against
        // this one.
        lastClick = t2
    }
}
