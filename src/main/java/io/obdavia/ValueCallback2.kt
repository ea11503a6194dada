/*
 * Adds calls to offer a value or an error, each returning Boolean.
 */
package io.obdavia

interface ValueCallback2<T> : ValueSink<T> {
    fun offerValue(value: T): Boolean

    fun offerError(exception: Throwable): Boolean
}
