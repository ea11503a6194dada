/*
 * Abstract subtype of ValueHolder that passes its value straight to the superclass constructor.
 */
package io.obdavia

abstract class ValueWrapper<T>(value: T) : ValueHolder<T>(value)
