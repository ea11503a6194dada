/*
 * Builds the body of the invite-code card in a composer: a full-width column holding an optional
 * QR image, a divider, and a row with the code text and a copy icon. The class is itself a
 * function of scope, composer and flags, so invoke only forwards to composeCardContent. Each
 * container node is emitted by hand. It starts a reusable node, creates or reuses it, pushes its
 * measure policy, locals, key hash and modifier through a NodeUpdater, and is closed with endNode
 * in reverse order. The row's click handler is a CopyClickHandler built from the same data and
 * fragment.
 */
package io.obdavia.ui.fragment

import io.obdavia.Alignments
import io.obdavia.AppTheme
import io.obdavia.Arrangements
import io.obdavia.CardColumnScope
import io.obdavia.ColorValues
import io.obdavia.ColumnPolicies
import io.obdavia.ColumnScopeObject
import io.obdavia.ComposeNodes
import io.obdavia.ComposedModifiers
import androidx.compose.runtime.Composer
import io.obdavia.ComposerTracing
import io.obdavia.Dimens
import io.obdavia.Dividers
import io.obdavia.IconViews
import io.obdavia.NodeUpdater
import io.obdavia.Painters
import io.obdavia.R
import io.obdavia.RowPolicies
import io.obdavia.RowScopeObject
import io.obdavia.Spacers
import io.obdavia.TextWeight
import io.obdavia.Texts
import io.obdavia.UiModifier
import io.obdavia.UiNode
import io.obdavia.viewmodel.ShareInviteCodeViewModel

/**
 * inviteCodeData may be null, and every read below goes through a safe call. With null data there
 * is no image, the code text is empty and the row's enabled flag is false.
 */
class CardContent(
    val inviteCodeData: ShareInviteCodeViewModel.InviteCodeData?,
    private val fragment: ShareInviteCodeFragment
) : (CardColumnScope, Composer, Int) -> Unit {

    override fun invoke(scope: CardColumnScope, composer: Composer, changed: Int) {
        composeCardContent(scope, composer, changed)
    }

    fun composeCardContent(scope: CardColumnScope, composer: Composer, changed: Int) {
        // When the flags pass this mask test and the composer may skip, earlier output is kept and
        // nothing below runs, not even the trace start.
        if ((changed and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        // Opens a trace event only while tracing is active; the matching end is after both nodes
        // close.
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(
                -154722037, changed, -1,
                "io.obdavia.ui.fragment.ShareInviteCodeFragment.ShareInviteCodeScreenCompose.<anonymous>.<anonymous> (ShareInviteCodeFragment.kt:272)"
            )
        }
        val modifierCompanion = UiModifier.Companion
        val columnModifier = androidx.compose.foundation.layout.e.h(modifierCompanion, 0.0f, 1, null)
        val data = inviteCodeData
        val arrangements = Arrangements
        val verticalArrangement = arrangements.top()
        val alignments = Alignments.Companion
        // Children are stacked from the top and aligned to the start edge.
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(verticalArrangement, alignments.start(), composer, 0)
        // The key hash, locals and materialized modifier are read before startReusableNode and
        // written into the node after it.
        val columnKeyHash = ComposeNodes.currentCompositeKeyHash(composer, 0)
        val columnLocals = composer.currentCompositionLocalMap()
        val materializedColumnModifier = ComposedModifiers.materializeModifier(composer, columnModifier)
        val nodeCompanion = UiNode.Companion
        val columnFactory = nodeCompanion.nodeFactory()
        // Emits the column layout node and applies its policy, locals, key hash and modifier
        if (composer.applier() == null) {
            ComposeNodes.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition the node is built from the factory; on recomposition the existing
        // node is reused.
        if (composer.isInserting()) {
            composer.createNode(columnFactory)
        } else {
            composer.useNode()
        }
        val columnUpdater = NodeUpdater.of(composer)
        NodeUpdater.set(columnUpdater, columnPolicy, nodeCompanion.setMeasurePolicy())
        NodeUpdater.set(columnUpdater, columnLocals, nodeCompanion.setResolvedCompositionLocals())
        val setColumnKeyHash = nodeCompanion.setCompositeKeyHash()
        // The key hash is written only when inserting or when it differs from the remembered
        // value, so an unchanged hash causes no node update.
        if (columnUpdater.isInserting() || columnUpdater.rememberedValue() != columnKeyHash) {
            columnUpdater.updateRememberedValue(columnKeyHash)
            columnUpdater.applyToNode(columnKeyHash, setColumnKeyHash)
        }
        NodeUpdater.set(columnUpdater, materializedColumnModifier, nodeCompanion.setModifier())
        val columnScope = ColumnScopeObject
        // The image is emitted only when both data and its bitmap are non-null. The replaceable
        // group keeps the group structure the same whether or not it is emitted.
        val bitmap = data?.qrCodeBitmap
        composer.startReplaceableGroup(1082849419)
        if (bitmap != null) {
            fragment.CircularRevealImage(
                bitmap,
                androidx.compose.foundation.layout.e.h(modifierCompanion, 0.0f, 1, null),
                composer, 568, 0
            )
        }
        composer.endReplaceableGroup()
        val dividerModifier = androidx.compose.foundation.layout.e.i(
            androidx.compose.foundation.layout.e.h(modifierCompanion, 0.0f, 1, null),
            Dimens.dp(2)
        )
        val colors = ColorValues.Companion
        Dividers.horizontalDivider(
            androidx.compose.foundation.a.b(dividerModifier, colors.dividerColor(), null, 2, null),
            0.0f, 0L, composer, 6, 6
        )
        // The boolean passed here is true only when data and its inviteCode are both non-null.
        val rowModifier = androidx.compose.foundation.b.d(
            androidx.compose.foundation.layout.d.i(
                androidx.compose.foundation.layout.e.h(modifierCompanion, 0.0f, 1, null),
                Dimens.dp(16)
            ),
            data?.inviteCode != null, null, null,
            CopyClickHandler(data, fragment), 6, null
        )
        val verticalAlignment = alignments.centerVertically()
        // Row children start at the leading edge and are centered vertically.
        val rowPolicy = RowPolicies.rowMeasurePolicy(arrangements.start(), verticalAlignment, composer, 54)
        val rowKeyHash = ComposeNodes.currentCompositeKeyHash(composer, 0)
        val rowLocals = composer.currentCompositionLocalMap()
        val materializedRowModifier = ComposedModifiers.materializeModifier(composer, rowModifier)
        val rowFactory = nodeCompanion.nodeFactory()
        // Emits the row layout node the same way
        if (composer.applier() == null) {
            ComposeNodes.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.isInserting()) {
            composer.createNode(rowFactory)
        } else {
            composer.useNode()
        }
        val rowUpdater = NodeUpdater.of(composer)
        NodeUpdater.set(rowUpdater, rowPolicy, nodeCompanion.setMeasurePolicy())
        NodeUpdater.set(rowUpdater, rowLocals, nodeCompanion.setResolvedCompositionLocals())
        val setRowKeyHash = nodeCompanion.setCompositeKeyHash()
        if (rowUpdater.isInserting() || rowUpdater.rememberedValue() != rowKeyHash) {
            rowUpdater.updateRememberedValue(rowKeyHash)
            rowUpdater.applyToNode(rowKeyHash, setRowKeyHash)
        }
        NodeUpdater.set(rowUpdater, materializedRowModifier, nodeCompanion.setModifier())
        val rowScope = RowScopeObject
        // A missing code becomes an empty string, so the text element is emitted either way.
        val inviteCode = data?.inviteCode ?: ""
        val theme = AppTheme
        val themeFlags = AppTheme.stableFlags
        val textStyle = theme.typography(composer, themeFlags).codeTextStyle()
        val fontWeight = TextWeight.Companion.codeWeight()
        Texts.text(
            inviteCode, null, colors.textColor(), 0L, null, fontWeight, null, 0L, null, null,
            0L, 0, false, 0, 0, null, textStyle, composer, 196992, 0, 65498
        )
        Spacers.spacer(androidx.compose.foundation.layout.e.w(modifierCompanion, Dimens.dp(8)), composer, 6)
        IconViews.icon(
            Painters.painterResource(R.drawable.ic_copy, composer, 0),
            "Copy Code", null, theme.colors(composer, themeFlags).iconTint(), composer, 56, 4
        )
        // The first endNode closes the row and the second closes the column, matching the two
        // startReusableNode calls in reverse.
        composer.endNode()
        composer.endNode()
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd()
        }
    }
}
