/*
 * A settings-style row that shows an optional icon, title, warning and description beside a
 * toggle, all filled from one data object by setData. Taps on the toggle go to the listener stored
 * by the overridden setOnClickListener, so code that registers a click listener on the row hears
 * only toggle taps. setLoading hides the toggle and disables the row until loading ends.
 */
package io.obdavia.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.obdavia.ClickAction
import io.obdavia.getFormattedText
import io.obdavia.getPlainString
import io.obdavia.ToggleMatterViewBinding
import io.obdavia.ToggleMatterViewData
import io.obdavia.gone
import io.obdavia.invisible
import io.obdavia.visible

class ToggleMatterView constructor(
  context: Context,
  attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

  /**
   * Inflated with this view as parent, so the child views exist before any setter runs.
   */
  val binding: ToggleMatterViewBinding = ToggleMatterViewBinding.inflate(LayoutInflater.from(context), this)

  private var onClickListener: OnClickListener? = null

  fun isToggleChecked(): Boolean = binding.toggle.isChecked

  fun setToggleChecked(checked: Boolean) {
    binding.toggle.isChecked = checked
  }

  fun setToggleVisible(isVisible: Boolean) {
    when {
      isVisible -> binding.toggle.visible()
      else -> binding.toggle.invisible()
    }
  }

  fun setData(data: ToggleMatterViewData) {

    // A missing icon becomes GONE and gives up its space, while a missing title, warning or
    // description becomes INVISIBLE and keeps its space.
    data.iconRes?.let {
      binding.icon.setImageResource(it)
      binding.icon.visible()
    } ?: binding.icon.gone()

    // With no iconColor, any filter from an earlier setData call stays on the icon.
    data.iconColor?.let {
      binding.icon.setColorFilter(context.getColor(it), PorterDuff.Mode.SRC_ATOP)
    }

    data.title?.let {
      binding.title.text = context.getFormattedText(it)
      binding.title.visible()
    } ?: binding.title.invisible()

    data.warning?.let {
      binding.warning.text = context.getFormattedText(it)
      data.warningColor?.let { color -> binding.warning.setTextColor(context.getColor(color)) }
      binding.warning.visible()
    } ?: binding.warning.invisible()

    data.description?.let {
      binding.description.text = context.getFormattedText(it)
      binding.description.visible()
    } ?: binding.description.invisible()

    binding.toggle.isChecked = data.toggleStateOn

    // The description gets a click listener only when an action is given.
    data.onDescriptionClick?.let { action ->
      binding.description.setOnClickListener { view -> handleDescriptionClick(action, view) }
    }

    // The stored listener is looked up at click time, so one set after setData is still reached.
    binding.toggle.setOnClickListener { handleToggleClick(it) }

  }

  private fun handleDescriptionClick(action: ClickAction<Unit>, view: View) {
    action.invoke()
  }

  private fun handleToggleClick(view: View) {
    onClickListener?.onClick(view)
  }

  // Only clicks on the toggle are passed to this listener.
  override fun setOnClickListener(l: OnClickListener?) {
    onClickListener = l
  }

  /** While loading, the toggle is hidden and the row is disabled. */
  fun setLoading(loading: Boolean) {
    setToggleVisible(!loading)
    isEnabled = !loading
  }
}
