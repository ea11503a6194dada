package io.obdavia

/**
 * The main screen's fragment to show and whether the favourites are set (the device list then
 * starts with them).
 */
data class ScreenSelection(val type: MainFragmentType, val isFavouritesSet: Boolean)
