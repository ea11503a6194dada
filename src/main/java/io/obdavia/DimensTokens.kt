/*
 * Names the dimension resource ids that the Compose screens use for spacing. It also resolves an
 * id to its size in dp inside a composition. The three functions each pass the id to
 * dimensionResource, so they can only be called from composable code.
 */
package io.obdavia

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

/** The spacing of the Compose screens: dimension resources, and their size in dp. */
object DimensTokens {

    @DimenRes val itemSpacing = R.dimen.item_spacing
    @DimenRes val sectionSpacing = R.dimen.section_spacing
    @DimenRes val screenPadding = R.dimen.screen_horizontal_padding
    /**
     * Top and bottom item padding share one resource, so changing it changes both.
     */
    @DimenRes val itemPaddingTop = R.dimen.spacing_small
    @DimenRes val itemPaddingBottom = R.dimen.spacing_small
    @DimenRes val itemPaddingEnd = R.dimen.spacing_medium
    @DimenRes val stateIconSpacing = R.dimen.spacing_small

    @Composable
    fun dimen(@DimenRes id: Int): Dp = dimensionResource(id)

    @Composable
    fun dimension(@DimenRes id: Int): Dp = dimensionResource(id)

    @Composable
    fun get(@DimenRes id: Int): Dp = dimensionResource(id)
}
