package io.obdavia

/**
 * Provides a size value.
 */
interface SizeProvider {
    val size: Int
}
