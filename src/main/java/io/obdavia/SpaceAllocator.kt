package io.obdavia

import androidx.compose.ui.unit.Density

fun interface SpaceAllocator {
    /**
     * Returns the space to use, given the available space and the spacing between pages.
     */
    fun Density.allocateSpace(
        availableSpace: Int,
        pageSpacing: Int
    ): Int

    /**
     * Ignores page spacing and density and returns all the available space.
     */
    object FullSpaceAllocator : SpaceAllocator {
        override fun Density.allocateSpace(
            availableSpace: Int,
            pageSpacing: Int
        ): Int = availableSpace
    }
}
