/*
 * Compose mutable state that also exposes a StateFlow to flow collectors.
 */
package io.obdavia

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.StateFlow

/**
 * @param T state type
 */
interface SharedStateSource<T> : MutableState<T> {
    fun stateFlow(): StateFlow<T>
}
