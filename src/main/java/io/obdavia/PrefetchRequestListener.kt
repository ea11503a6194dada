/*
 * Callback interface that receives lazy layout prefetch requests, opted into the experimental
 * foundation API.
 */
package io.obdavia

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.PrefetchRequest

@OptIn(ExperimentalFoundationApi::class)
interface PrefetchRequestListener {
    fun onPrefetchRequest(prefetchRequest: PrefetchRequest)
}
