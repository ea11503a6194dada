/*
 * Adds a suppressed exception through the platform implementation, skipping the case where an
 * exception would suppress itself.
 */
package io.obdavia

public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        PlatformSupport.implementations.addSuppressed(this, exception)
    }
}
