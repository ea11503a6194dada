package io.obdavia

/**
 * Value wrapper around a [Composer].
 */
@JvmInline
value class SkippableUpdater<T : Any> constructor(val composer: Composer)
