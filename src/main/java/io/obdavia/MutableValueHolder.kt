/*
 * Wraps one value of type T that can be read and reassigned.
 */
package io.obdavia

internal class MutableValueHolder<T>(var value: T)
