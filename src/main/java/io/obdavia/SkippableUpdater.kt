package io.obdavia

import androidx.compose.runtime.Composer

/**
 * Value wrapper around a [Composer].
 */
@JvmInline
value class SkippableUpdater<T : Any> constructor(val composer: Composer)
