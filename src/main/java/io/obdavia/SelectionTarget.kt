package io.obdavia

/**
 * What a widget configuration selector picks: the left action, the right action or the device.
 */
enum class SelectionTarget {
    ACTION_LEFT,
    ACTION_RIGHT,
    NUKI_DEVICE,
}
