/*
 * Holds chip styling tokens. Most colours alias each other in chains, so changing
 * ActiveIconFillColor or SelectedColor changes every entry that leads back to it.
 */
package io.obdavia

internal object ChipTokens {
    val ActiveIconFillColor = DP.OnSurface

    /**
     * Each alias reads a val declared above it, since object properties initialise in declaration
     * order.
     */
    val DisabledIconFillColor = ActiveIconFillColor

    val SelectedIconFillColor = DimensUtil.dp(20f)

    val SelectedColor = DP.Primary

    val SelectedFillColor = SelectedColor

    val SelectedStateLayerColor = SelectedFillColor

    val DisabledFillColor = SelectedStateLayerColor

    val ActiveContainerHeight = DimensUtil.dp(40f)

    val UnselectedIconFillColor = DisabledIconFillColor

    val FlatUnselectedOutlineColor = UnselectedIconFillColor

    val FlatUnselectedOutlineStateLayerColor = DP.OnSurfaceVariant

    val UnselectedOutlineColor = FlatUnselectedOutlineColor
}
