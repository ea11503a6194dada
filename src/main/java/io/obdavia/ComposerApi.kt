/*
 * Declares what a composition host exposes: recording reads, writes, updates, invalidations,
 * references and side effects; composing content through a Composer; checking invalidation state;
 * and applying, flushing, finishing or disposing the work.
 */
package io.obdavia

import androidx.compose.runtime.Composer

interface ComposerApi : ComposerHost {
    fun prepareComposition()
    fun recordWrite(state: SlotTableHolder)
    fun recordReferences(references: List<Pair<CompositionContent, CompositionContent>>)
    fun isComposing(): Boolean

    fun composeContent(content: (Composer, Int) -> Unit)

    fun anyInvalidated(values: Set<Any>): Boolean

    fun recordInvalidated(values: Set<Any>)
    fun recordUpdate(value: Any?)

    fun applyChanges()

    fun hasInvalidations(): Boolean

    fun recordRead(value: Any)

    fun dispose()

    fun doneComposing()
    fun flush()

    fun <R> withGroup(to: ComposerApi, groupIndex: Int, block: () -> R): R
    fun recordSideEffect(block: () -> Unit)
}
