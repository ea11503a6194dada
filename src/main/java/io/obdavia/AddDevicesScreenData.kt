package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** The add-device screen: its device tiles in grid order. */
data class AddDevicesScreenData(
    val items: List<AddDeviceItem>,
) : ScreenData

/**
 * One tile of the add-device grid: its picture, its label (drawn over the picture and read out by
 * screen readers), how many grid columns it spans (one when not given) and what a tap does.
 */
data class AddDeviceItem(
    @DrawableRes val imageResource: Int,
    val label: TextValue,
    val span: (LazyGridItemSpanScope.() -> GridItemSpan)? = null,
    val onClick: () -> Unit,
)
