package io.obdavia

/**
 * A source of time readings in nanoseconds; subclasses say where the readings come from.
 */
abstract class TimeSourceBase {
    abstract fun nanoTime(): Long
}
