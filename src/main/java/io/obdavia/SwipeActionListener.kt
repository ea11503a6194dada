/*
 * Callback receiving a swipe direction and the nukiId it applies to.
 */
package io.obdavia

interface SwipeActionListener {
	fun onSwipeAction(swipeAction: SwipeDirection, nukiId: Int)
}
