package io.obdavia

/**
 * Combines [ResultHolder] and [ResultSupplier] for values of type [R].
 */
interface ResultSource<R> : ResultHolder<R>, ResultSupplier<R>
