/*
 * Holds a concurrent map keyed by ClickAction and a helper that always throws.
 */
package io.obdavia

import java.util.concurrent.ConcurrentHashMap

internal val registry = ConcurrentHashMap<ClickAction<*>, Any>()

/**
 * error() throws IllegalStateException, so this never returns.
 */
fun fail(message: String = "should not be called"): Nothing {
    error(message)
}
