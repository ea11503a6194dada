package io.obdavia

/** The side a lock item was swiped to, as reported to its [SwipeActionListener]. */
enum class SwipeDirection {
    LEFT,
    RIGHT
}
