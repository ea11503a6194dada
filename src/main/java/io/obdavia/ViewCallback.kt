package io.obdavia

/**
 * What the devices list switch reports: the hide action and a change between all devices and
 * favourites.
 */
interface ViewCallback {
    fun onHideClicked()

    fun onFavouritesChanged(favourites: Boolean)
}
