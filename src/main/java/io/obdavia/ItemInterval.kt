/*
 * Holds the four per-index lambdas of one interval of lazy content. The key and content-type
 * lookups are exposed through the BaseFragment overrides, while the span calculation and the
 * composable item body have plain getters.
 */
package io.obdavia

import androidx.compose.runtime.Composer

class ItemInterval(
    key: (Int) -> Any,
    span: (SpanScope, Int) -> ItemSpan,
    type: (Int) -> Any,
    item: (ItemScope, Int, Composer, Int) -> Unit
) : IntervalContent.BaseFragment {
    private val item: (ItemScope, Int, Composer, Int) -> Unit = item
    private val key: (Int) -> Any = key
    private val span: (SpanScope, Int) -> ItemSpan = span
    private val type: (Int) -> Any = type

    fun getItem(): (ItemScope, Int, Composer, Int) -> Unit {
        return this.item
    }

    fun getSpan(): (SpanScope, Int) -> ItemSpan {
        return this.span
    }

    override fun getKey(): (Int) -> Any {
        return this.key
    }

    override fun getType(): (Int) -> Any {
        return this.type
    }
}
