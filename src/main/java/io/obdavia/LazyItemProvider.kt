package io.obdavia

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey
import androidx.compose.runtime.Composable

/**
 * Gives a lazy layout its item count and per-index content; by default keys derive from the index,
 * content types are null and key lookup returns -1.
 */
interface LazyItemProvider {
    val itemCount: Int

    @Composable
    fun Item(index: Int, key: Any)

    @OptIn(ExperimentalFoundationApi::class)
    fun getKey(index: Int): Any = getDefaultLazyLayoutKey(index)

    fun getContentType(index: Int): Any? = null

    fun getIndexOf(key: Any): Int = -1
}
