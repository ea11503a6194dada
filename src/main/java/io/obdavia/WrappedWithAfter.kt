/*
 * Holds a mutable pairing of a wrappable with its after callback.
 */
package io.obdavia

internal class WrappedWithAfter(
    var wrapped: Wrappable,
    var after: AfterCallback
)
