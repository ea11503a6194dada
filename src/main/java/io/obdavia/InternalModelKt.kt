/*
 * Unwraps an InternalModel by returning its value() as T.
 */
package io.obdavia

fun <T : Any> InternalModel<T>.internalModel(): T = value()
