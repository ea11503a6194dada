/*
 * Something that reports active and available state and can be reset.
 */
package io.obdavia

interface Resettable {

    val isActive: Boolean
    val isAvailable: Boolean
    fun reset()
}
