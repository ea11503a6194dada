/*
 * Adds a single onFinished notification with no arguments to NodeHolder.
 */
package io.obdavia

interface OperationCallback : NodeHolder {
    fun onFinished()
}
