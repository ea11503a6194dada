package io.obdavia

// File Name: AsyncValueSink.kt
abstract class AsyncValueSink<T> {
    /**
     * Suspends, so it can only be called from a coroutine or another suspend function.
     */
    abstract suspend fun emit(value: T)
}
