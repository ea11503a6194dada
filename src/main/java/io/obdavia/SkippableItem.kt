package io.obdavia

import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.runtime.Composable

/**
 * Passes key to the scope's content and draws item index inside it.
 */
@Composable
fun SkippableItem(item: LazyItemProvider, scope: LazyItemScope, index: Int, key: Any?) {
    scope.content(key) {
        item.Item(index, key)
    }
}
