/*
 * A SharedFlow that also exposes its current value for direct reads.
 */
package io.obdavia

import kotlinx.coroutines.flow.SharedFlow

interface StateFlow<out T> : SharedFlow<T> {
    val value: T
}
