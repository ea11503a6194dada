package io.obdavia

interface StateFlow<out T> : SharedFlow2<T> {
    /**
     * The current value, readable at any time without collecting.
     */
    val value: T
}
