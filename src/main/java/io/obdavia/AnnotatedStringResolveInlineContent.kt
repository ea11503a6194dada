/*
 * Resolves inline-content annotations in annotated text into two index-aligned range lists, one of
 * placeholders and one of composable children, and emits each child as its own layout node during
 * composition. resolveInlineContent matches annotations carrying the inline-content tag against a
 * map of entries. InlineChildren then walks the composable list and creates or reuses one node per
 * range. It hands each child the substring its range covers. hasInlineContent only checks whether
 * any such annotation exists.
 */
package io.obdavia

/**
 * Shared result returned whenever there is no map to resolve against, so that case allocates
 * nothing.
 */
private val emptyInlineContents =
    Pair(
        emptyList<AnnotatedText.Range<TextPlaceholder>>(),
        emptyList<AnnotatedText.Range<(String, ComposerContext, Int) -> Unit>>()
    )

fun InlineChildren(
    text: AnnotatedText,
    inlineContents: List<AnnotatedText.Range<(String, ComposerContext, Int) -> Unit>>,
    composer: ComposerContext,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.startRestartGroup(-1794596951)
    // Changed bits the caller left unset are filled in from the composer: mask 6 covers text and
    // mask 0x30 covers inlineContents.
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.changed(text)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (restartComposer.changedInstance(inlineContents)) 32 else 16
    }
    // Skips only when both inputs report unchanged and bit 0 is clear. For example, text gives 2
    // and inlineContents gives 16, so dirty 18 and 0x13 equals 18.
    if ((dirty and 0x13) == 18 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                -1794596951,
                dirty,
                -1,
                "androidx.compose.foundation.text.InlineChildren (AnnotatedStringResolveInlineContent.kt:73)"
            )
        }
        val count = inlineContents.size
        for (i in 0 until count) {
            // Each range yields its child lambda together with the start and end offsets into
            // text.
            val (content, start, end) = inlineContents[i]
            val measurePolicy = ChildrenMeasurePolicy
            val modifier = UiModifier
            val compositeKeyHash = currentCompositeKeyHash(restartComposer, 0)
            val localMap = restartComposer.currentLocalMap()
            val materializedModifier = materializeModifier(restartComposer, modifier)
            val nodeFactory = UiNode.nodeFactory
            if (restartComposer.applier == null) {
                invalidApplier()
            }
            restartComposer.startReusableNode()
            // A new node is created while inserting; otherwise the existing node at this position
            // is reused.
            if (restartComposer.inserting) {
                restartComposer.createNode(nodeFactory)
            } else {
                restartComposer.useNode()
            }
            val updater = NodeUpdater<UiNode>(restartComposer)
            updater.set(measurePolicy, UiNode.setMeasurePolicy)
            updater.set(localMap, UiNode.setLocalMap)
            val setCompositeKeyHash = UiNode.setCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered value,
            // which avoids redundant writes on recomposition.
            if (restartComposer.inserting || restartComposer.rememberedValue() != compositeKeyHash) {
                restartComposer.updateRememberedValue(compositeKeyHash)
                restartComposer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            updater.set(materializedModifier, UiNode.setModifier)
            // The child runs inside the node just started, so anything it emits becomes a child of
            // that node, measured by ChildrenMeasurePolicy.
            content(text.subSequence(start, end).text, restartComposer, 0)
            restartComposer.endNode()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // Registers a restart that calls this function again with the same text and inlineContents.
    restartComposer.endRestartGroup()?.updateScope { nextComposer: ComposerContext, _: Int ->
        InlineChildren(text, inlineContents, nextComposer, updateChangedFlags(changed or 1))
    }
}

fun AnnotatedText.hasInlineContent(): Boolean {
    return hasStringAnnotations("androidx.compose.foundation.text.inlineContent", 0, text.length)
}

internal fun AnnotatedText.resolveInlineContent(inlineContent: Map<String, InlineContentEntry>?): Pair<List<AnnotatedText.Range<TextPlaceholder>>, List<AnnotatedText.Range<(String, ComposerContext, Int) -> Unit>>> {
    if (inlineContent.isNullOrEmpty()) return emptyInlineContents
    val placeholders = getStringAnnotations("androidx.compose.foundation.text.inlineContent", 0, text.length)
    val placeholderList = ArrayList<AnnotatedText.Range<TextPlaceholder>>()
    val inlineComposables = ArrayList<AnnotatedText.Range<(String, ComposerContext, Int) -> Unit>>()
    for (i in placeholders.indices) {
        val range = placeholders[i]
        // Annotations whose id is missing from the map are dropped from both lists together, so
        // the lists stay the same length. For example, with "a" at 0..1 and "b" at 3..4 and only
        // "b" mapped, each list holds one range at 3..4.
        inlineContent[range.item]?.run {
            placeholderList.add(AnnotatedText.Range(placeholder, range.start, range.end))
            inlineComposables.add(AnnotatedText.Range(children, range.start, range.end))
        }
    }
    return Pair(placeholderList, inlineComposables)
}
