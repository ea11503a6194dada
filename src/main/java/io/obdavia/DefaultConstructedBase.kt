/*
 * An empty sealed base, so its subclasses must be in this package and module.
 */
package io.obdavia

sealed class DefaultConstructedBase<T>
