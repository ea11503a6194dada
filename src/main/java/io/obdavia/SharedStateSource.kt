package io.obdavia

/**
 * @param T state type
 */
interface SharedStateSource<T> : MutableState<T> {
    /**
     * Exposes this state as a shared flow.
     */
    fun stateFlow(): SharedStateFlow<T>
}
