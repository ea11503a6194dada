package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [WebViewNavigator] that is remembered for the given [coroutineScope].
 *
 * @param coroutineScope The [CoroutineScope] handed to the navigator.
 */
@Composable
public fun rememberWebViewNavigator(
    coroutineScope: CoroutineScope = rememberCoroutineScope()
): WebViewNavigator {
    // Keyed on coroutineScope, so the same navigator survives recomposition. A new one is created
    // only when a different scope is passed.
    return remember(coroutineScope) {
        WebViewNavigator(
            coroutineScope = coroutineScope
        )
    }
}
