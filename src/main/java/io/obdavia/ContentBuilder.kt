/*
 * Declares one callback that registers an item with optional key, span, content type and
 * composable content.
 */
package io.obdavia

import androidx.compose.runtime.Composable

interface ContentBuilder {

    fun item(
        key: Any? = null,
        span: (ItemSpanScope.() -> ItemSpan)? = null,
        contentType: Any? = null,
        content: @Composable ItemScope.() -> Unit
    )
}
