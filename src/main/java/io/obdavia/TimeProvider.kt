/*
 * Abstracts reading the current time in milliseconds, so callers can be given any clock
 * implementation.
 */
package io.obdavia

interface TimeProvider {
    fun getTimeMillis(): Long
}
