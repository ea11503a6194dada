package io.obdavia

import androidx.compose.foundation.lazy.layout.PrefetchRequest

interface PrefetchRequestListener {
    /**
     * Called once for each prefetch request that is issued.
     */
    fun onPrefetchRequest(prefetchRequest: PrefetchRequest)
}
