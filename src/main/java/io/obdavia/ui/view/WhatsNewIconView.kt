/*
 * An image button that shows a what's-new indicator in one of three states. setState swaps the
 * drawable and visibility, and a click calls onWhatsNewIconClicked only while the state is not
 * HIDDEN.
 */
package io.obdavia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import io.obdavia.ClickAction
import io.obdavia.R

class WhatsNewIconView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

  init {
    // In the layout editor preview no click handler is attached.
    if (!isInEditMode) {
      setOnClickListener { handleClick(it) }
    }
  }

  var onWhatsNewIconClicked: ClickAction<Unit>? = null

  /**
   * Starts as HIDDEN without touching visibility, so setState(HIDDEN) as the first call changes
   * nothing and the view keeps its layout visibility.
   */
  private var state: State = State.HIDDEN

  fun setState(state: State) {
    if (this.state != state) {
      this.state = state
      // The tag holds the current state, so it can be read from the view itself.
      tag = state
      when (state) {
        State.UNREAD -> {
          visibility = View.VISIBLE
          isEnabled = true
          setImageResource(R.drawable.ic_whats_new_unread)
        }
        State.READ -> {
          visibility = View.VISIBLE
          isEnabled = true
          setImageResource(R.drawable.ic_whats_new_read)
        }
        State.HIDDEN -> visibility = View.GONE
      }
    }
  }

  private fun handleClick(view: View) {
    if(state != State.HIDDEN) {
      onWhatsNewIconClicked?.invoke()
    }
  }

  enum class State {
    UNREAD,
    READ,
    HIDDEN
  }

}
