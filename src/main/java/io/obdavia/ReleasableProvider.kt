/*
 * Declares an acquire call that returns a handle, and the handle's release method ends that use.
 */
package io.obdavia

internal interface ReleasableProvider {
    fun acquire(): Releasable

    interface Releasable {
        fun release()
    }
}
