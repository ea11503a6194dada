/*
 * Abstract base that passes a T value straight to ValueContainer and adds no members.
 */
package io.obdavia

abstract class BaseValueWrapper<T>(value: T) : ValueContainer<T>(value)
