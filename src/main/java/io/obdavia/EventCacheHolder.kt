package io.obdavia

object EventCacheHolder {
    val eventFlow = ThreadLocalValue<IntHolder4>()
    val cacheFlow = ThreadLocalValue<EventBuffer<StateObserver>>()

    /**
     * Each thread gets its own buffer. It is created empty on first use and stored, so later calls
     * on that thread reuse it.
     */
    fun getOrCreateCache(): EventBuffer<StateObserver> =
        cacheFlow.get() ?: EventBuffer(arrayOfNulls<StateObserver>(0), 0).also {
            cacheFlow.set(it)
        }

    /**
     * Creates a [LazyState] computed by [calculation], without a policy.
     */
    fun <T> lazyValue(calculation: () -> T): State<T> =
        LazyState(calculation, null)

    /**
     * Creates a [LazyState] computed by [calculation] under the given [policy].
     */
    fun <T> lazyWithPolicy(policy: LazyPolicy<T>, calculation: () -> T): State<T> =
        LazyState(calculation, policy)
}
