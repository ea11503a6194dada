/*
 * Creates a dispatcher bound to whichever thread calls createDispatcher.
 */
package io.obdavia

internal object ThreadDispatcherFactory {
    @JvmStatic
    fun createDispatcher(): ThreadDispatcher {
        return ThreadBoundDispatcher(Thread.currentThread())
    }
}
