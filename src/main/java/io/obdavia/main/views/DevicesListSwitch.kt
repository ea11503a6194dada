/*
 * A popup overlay that switches the devices list between all devices and favourites, or just
 * closes. The two choice buttons go through setFavourites, which redraws the icons and tells the
 * callback only when the choice really changes, and then hide the view. All showing and hiding
 * runs through the overridden setVisibility, which animates the popup's alpha and scale over 60
 * ms. Showing also posts a width update so it can read the measured root width. The init block
 * calls neither icon method, so the first icon look is whatever the layout gives.
 */
package io.obdavia.main.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.obdavia.ColorIds
import io.obdavia.DevicesListSwitchBinding
import io.obdavia.DimensionUtils
import io.obdavia.DrawableIds
import io.obdavia.ViewCallback
import androidx.core.content.ContextCompat
import kotlin.math.min

class DevicesListSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DevicesListSwitchBinding =
        DevicesListSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    var callback: ViewCallback? = null

    /**
     * Starts true, so calling setFavourites(true) before any other change does nothing and fires
     * no callback.
     */
    private var favourites = true

    init {
        binding.allDevicesButton.setOnClickListener(::onDismissClick)
        binding.favouritesButton.setOnClickListener(::onFavouritesClick)
        binding.hideButton.setOnClickListener(::onHideClick)
    }

    /**
     * Bound to the all-devices button, so it picks the non-favourites list and closes the popup.
     */
    private fun onDismissClick(v: View) {
        setFavourites(false)

        visibility = View.GONE
    }

    private fun onFavouritesClick(v: View) {
        setFavourites(true)

        visibility = View.GONE
    }

    private fun onHideClick(v: View) {
        visibility = View.GONE

        callback?.onHideClicked()
    }

    fun updateWidthAsync() {
        // Posting defers the work until the root has been laid out. Run right away, it could read
        // a width of 0 and size the popup to 0.
        binding.root.post {
            this.updateWidth()
        }
    }

    // Popup width: 60% of the root width in dp, capped at 200dp.
    private fun updateWidth() {
        val rootWidthPx = binding.root.width
        // For example, if pxToDp gives 360 for the root, 360 × 0.6 = 216, which min caps to 200.
        val maxWidthDp = min(200, (DimensionUtils.pxToDp(rootWidthPx, context) * 0.6F).toInt())
        val params = binding.popup.layoutParams
        val widthPx = DimensionUtils.dpToPx(maxWidthDp, binding.popup.context)
        params.width = widthPx
        binding.popup.layoutParams = params
    }

    fun showUnfavourited() {
        binding.allDevicesIcon.setColorFilter(
            ContextCompat.getColor(context, ColorIds.selected),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.favouritesIcon.setColorFilter(
            ContextCompat.getColor(context, ColorIds.unselected),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.favouritesIcon.setImageResource(DrawableIds.favouritesInactive)
    }

    fun showFavourited() {
        binding.allDevicesIcon.setColorFilter(
            ContextCompat.getColor(context, ColorIds.unselected),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.favouritesIcon.setColorFilter(
            ContextCompat.getColor(context, ColorIds.selected),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.favouritesIcon.setImageResource(DrawableIds.favouritesActive)
    }

    fun setFavourites(value: Boolean) {
        // Repeated calls with the same value neither redraw the icons nor notify the callback.
        if (favourites != value) {
            favourites = value

            if (value) {
                showFavourited()
            } else {
                showUnfavourited()
            }

            callback?.onFavouritesChanged(value)
        }
    }

    /**
     * Only VISIBLE and GONE reach super. Any other value, such as INVISIBLE, changes nothing.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // Shows from half opacity and 80% scale. The grow animation is posted so it starts
            // once the view is visible and laid out.
            binding.popup.alpha = 0.5f
            binding.popup.scaleX = 0.8f
            binding.popup.scaleY = 0.8f
            super.setVisibility(visibility)
            updateWidthAsync()
            binding.root.post {
                binding.popup.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                    .setDuration(60)
            }
        }

        if (visibility == View.GONE) {
            // Resets to full size and opacity first, so the shrink always starts from the same
            // state, even if a show animation is still running.
            binding.popup.alpha = 1.0f
            binding.popup.scaleX = 1.0f
            binding.popup.scaleY = 1.0f
            // The view is only hidden once the shrink animation has finished.
            binding.popup.animate().alpha(0.5f).scaleX(0.8f).scaleY(0.8f).withEndAction {
                super.setVisibility(visibility)
            }.setDuration(60)
        }
    }

    companion object
}
