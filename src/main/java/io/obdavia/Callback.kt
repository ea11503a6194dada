/*
 * Declares one no-argument completion hook, onCompleted, for implementers.
 */
package io.obdavia

interface Callback {
    fun onCompleted()
}
