/*
 * Sets the share menu item's visibility from a nullable Boolean.
 */
package io.obdavia.ui.fragment

import android.view.Menu
import io.obdavia.R

class MenuVisibilityUpdater(
    private val menu: Menu
) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        updateShareItemVisibility(value)
    }

    fun updateShareItemVisibility(isAdmin: Boolean?) {
        // If the item is absent, the right side is never evaluated; otherwise a null value throws
        // NullPointerException.
        menu.findItem(R.id.nav_button_share)?.isVisible = isAdmin!!
    }
}
