/*
 * Returns a composable lambda that runs inside a node's skippable update block. It materializes
 * the given modifier against the current composer, writes it onto the UI node, and then writes the
 * composite key hash when the check below calls for it.
 */
package io.obdavia

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

fun materializerOf(modifier: Modifier): (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit {
    return ComposableLambdaKt.c(-1586257396, true) { updater: SkippableUpdater<ComposeUiNode>, composer: Composer, changed: Int ->
        if (Tracing.isTracing()) {
            Tracing.beginTrace(-1586257396, changed, -1, "androidx.compose.ui.layout.materializerOf.<anonymous> (Layout.kt:204)")
        }
        val keyHash = ComposeRecomposer.compositeKeyHash(composer, 0)
        val materialized = ComposedModifierHelper.materialize(composer, modifier)
        val updaterComposer = updater.f()
        updaterComposer.A(509942095)
        val nodeComposer = ComposerUpdater.wrap(updaterComposer)
        val uiNode = ComposeUiNode.U
        ComposerUpdater.set(nodeComposer, materialized, uiNode.d())
        val keyHashSetter = uiNode.b()
        if (nodeComposer.g() || nodeComposer.C() != keyHash) {
            nodeComposer.s(keyHash)
            nodeComposer.P(keyHash, keyHashSetter)
        }
        updaterComposer.T()
        if (Tracing.isTracing()) {
            Tracing.endTrace()
        }
    } as (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit
}
