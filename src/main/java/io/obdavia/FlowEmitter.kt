/*
 * Interface for suspending emission of values of type T.
 */
package io.obdavia

interface FlowEmitter<T> {
    suspend fun emit(value: T)
}
