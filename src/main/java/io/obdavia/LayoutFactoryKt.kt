/*
 * Internal layout helpers: a no-op graphics layer block, factories that wrap an owner or a
 * lookahead placeable as a placement scope, and constraints computed once from
 * createConstraints().
 */
package io.obdavia

import androidx.compose.ui.layout.Placeable

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Sets nothing, so applying it leaves every layer property as it was.
 */
internal val resetLayer: Function1<GraphicsLayerScope, Unit> = { }

internal fun createNodeWrapper(owner: Owner): Placeable.PlacementScope = OwnerLayoutInfo(owner)
internal fun createLookaheadWrapper(lookaheadCapablePlaceable: LookaheadCapablePlaceable): Placeable.PlacementScope =
    LookaheadPlacementScope(lookaheadCapablePlaceable)
internal val zeroConstraints: Long = createConstraints()
