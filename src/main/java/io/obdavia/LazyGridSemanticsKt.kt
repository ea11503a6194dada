/*
 * Adapts a LazyGridState into a LazyLayoutSemanticState so lazy-layout accessibility code can read
 * padding, viewport length and scroll position and can request scrolling. The adapter is
 * remembered per state and reverseScrolling pair. Each property getter reads the live grid state
 * on every access instead of caching it.
 */
package io.obdavia

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.CollectionInfo

@Composable
internal fun rememberLazyGridSemanticState(state: LazyGridState, reverseScrolling: Boolean): LazyLayoutSemanticState {
    return remember(state, reverseScrolling) {
        object : LazyLayoutSemanticState {
            override val contentPadding: Int
                get() = state.layoutInfo.beforeContentPadding + state.layoutInfo.afterContentPadding

            override val maxScrollOffset: Float
                get() = androidx.compose.foundation.lazy.layout.d.a(
                    state.firstVisibleItemIndex,
                    state.firstVisibleItemScrollOffset,
                    state.canScrollForward
                )

            override val collectionInfo: CollectionInfo
                get() = CollectionInfo(-1, -1)

            override val viewport: Int
                get() = if (state.layoutInfo.orientation == Orientation.Vertical) {
                    state.layoutInfo.viewportSize.height
                } else {
                    state.layoutInfo.viewportSize.width
                }

            override val scrollOffset: Float
                get() = androidx.compose.foundation.lazy.layout.d.b(
                    state.firstVisibleItemIndex,
                    state.firstVisibleItemScrollOffset
                )

            override suspend fun scrollToItem(index: Int) {
                state.scrollToItem(index)
            }
        }
    }
}
