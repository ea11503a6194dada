/*
 * A toolbar with a logo, a notifications button and a what's-new icon. Logo taps flip a focus flag
 * and report it through nukiLogoCallback, but only once updateArrow has recorded that favourites
 * exist. The arrow's visibility follows that same flag. setNukiLogoFocused lets the owner sync the
 * flag without firing the callback. The what's-new click handler is passed on to the icon view
 * whenever it is assigned.
 */
package io.obdavia.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import io.obdavia.MainActivityToolbarBinding
import io.obdavia.NukiLogoCallback
import io.obdavia.NotificationsCenterCallback
import io.obdavia.ViewVisibility
import io.obdavia.ui.view.WhatsNewIconView

class MainActivityToolbar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attributeSet, defStyleAttr) {

    private val binding: MainActivityToolbarBinding =
        MainActivityToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    var nukiLogoCallback: NukiLogoCallback? = null

    var notificationsCenterCallback: NotificationsCenterCallback? = null

    var onWhatsNewIconCallback: (() -> Unit)? = null
        set(value) {
            field = value
            // Passes the handler to the child view, so assigning null also clears the icon's
            // handler.
            binding.whatsNewIcon.onWhatsNewIconClicked = value
        }

    private var hasFavourites = false

    private var nukiLogoFocused = false

    init {
        binding.logo.setOnClickListener(::onLogoClick)
        binding.notificationsButton.setOnClickListener(::onNotificationsClick)
    }

    private fun onLogoClick(v: View) {
        toggleLogoFocus()
    }

    private fun onNotificationsClick(v: View) {
        notificationsCenterCallback?.onNotificationsCenterClicked()
    }

    fun toggleLogoFocus() {
        // Without favourites, logo taps do nothing and the focus flag stays as it is.
        if (!hasFavourites) return

        val focused = !nukiLogoFocused

        // The callback gets the new value before the field is stored. A setNukiLogoFocused call
        // made inside the callback is overwritten by the next line.
        nukiLogoCallback?.onNukiLogoFocusChanged(focused)

        nukiLogoFocused = focused
    }

    fun setNukiLogoFocused(nukiLogoFocused: Boolean) {
        this.nukiLogoFocused = nukiLogoFocused
    }

    fun updateArrow(hasFavourites: Boolean) {
        // Setting this to false does not reset nukiLogoFocused, so a later true keeps the earlier
        // focus state.
        this.hasFavourites = hasFavourites
        if (hasFavourites) {
            ViewVisibility.show(binding.nukiArrow)
        } else {
            ViewVisibility.hide(binding.nukiArrow)
        }
    }

    fun setWhatsNewIconState(state: WhatsNewIconView.State) {
        binding.whatsNewIcon.setState(state)
    }
}
