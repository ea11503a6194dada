package io.obdavia

interface PrefetchRequestListener {
    /**
     * Called once for each prefetch request that is issued.
     */
    fun onPrefetchRequest(prefetchRequest: PrefetchRequest)
}
