/*
 * Remembers one beyond-bounds state per list state and item count; a change in either key creates
 * a new instance.
 */
package io.obdavia

import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberLazyListBeyondBoundsState(
    state: LazyListState,
    beyondBoundsItemCount: Int
): LazyListBeyondBoundsInfo {
    return remember(state, beyondBoundsItemCount) {
        LazyListBeyondBoundsState(
            state, beyondBoundsItemCount
        )
    }
}
