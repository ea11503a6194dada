/*
 * A frame holding an image button and a progress area with a spinner and a check mark, all
 * inflated in init. resetState shows the button; showProgress hides it and shows the spinner at
 * full opacity; showDone fades the spinner out, slides the check up from below, and then notifies
 * the OnDoneListener. Clicks on the inner button reach the listener given to setOnClickListener,
 * with this frame as the source view. The enabled and disabled looks come from setEnabledStyle and
 * setDisabledStyle, separate from setEnabled.
 */
package io.obdavia.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import io.obdavia.ColorIds
import androidx.core.content.ContextCompat
import io.obdavia.DrawableIds
import io.obdavia.LayoutIds
import io.obdavia.StyleableAttrs
import io.obdavia.ViewIds

class ProgressButtonYellowSmall : FrameLayout, View.OnClickListener {
  private lateinit var button : ImageButton
  private lateinit var check : View
  /**
   * Must be set with a non-null listener before the button is tapped; otherwise onClick reads an
   * uninitialized lateinit and throws.
   */
  private lateinit var clickListener : View.OnClickListener
  private var doneListener : OnDoneListener? = null
  private lateinit var progressDisplay : View
  private lateinit var spinner : ProgressBar

  /**
   * A null context throws here through !!.
   */
  constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
    this.init(attrs, 0)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
    this.init(attrs, defStyle)
  }

  fun init(attrs: AttributeSet?, defStyle: Int) {
    // Inflating with this as the root attaches the children, so the findViewById calls below can
    // find them.
    View.inflate(getContext(), LayoutIds.progressButtonYellowSmall, this)

    button = findViewById(ViewIds.button)
    progressDisplay = findViewById(ViewIds.progressDisplay)
    spinner = findViewById(ViewIds.spinner)
    check = findViewById(ViewIds.check)

    val a: TypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.progressButtonYellowSmall, defStyle, 0)

    // The overridden setEnabled uses button, so this call must come after button is assigned. It
    // defaults to enabled when the attribute is absent.
    setEnabled(a.getBoolean(StyleableAttrs.progressButtonYellowSmallEnabled, true))
    a.recycle()

    button.setOnClickListener(this)
  }

  fun resetState() {
    button.setVisibility(View.VISIBLE)
    progressDisplay.setVisibility(View.GONE)
    spinner.setVisibility(View.VISIBLE)
    check.setVisibility(View.GONE)
    // Clears any slide offset left by showDone.
    check.setTranslationY(0.0f)
    invalidate()
  }

  fun setDisabledStyle() {
    button.setEnabled(false)
    button.setBackground(getResources().getDrawable(DrawableIds.buttonBackgroundDisabled))
    progressDisplay.setBackground(getResources().getDrawable(DrawableIds.buttonBackgroundDisabled))
    button.setColorFilter(ContextCompat.getColor(getContext(), ColorIds.buttonIconDisabled), PorterDuff.Mode.SRC_IN)
  }

  fun setEnabledStyle() {
    button.setEnabled(true)
    button.setBackground(getResources().getDrawable(DrawableIds.buttonBackgroundEnabled))
    progressDisplay.setBackground(getResources().getDrawable(DrawableIds.buttonBackgroundEnabled))
    button.setColorFilter(ContextCompat.getColor(getContext(), ColorIds.buttonIconEnabled), PorterDuff.Mode.SRC_IN)
  }

  /**
   * Always reports true, whether or not a listener has been set.
   */
  public override fun hasOnClickListeners(): Boolean {
    return true
  }

  fun showDone() {
    // The chain is a 150 ms fade, then a 300 ms slide of the check from one button height below to
    // rest, then a 250 ms delay before the callback, about 700 ms in all. The spinner stays at
    // alpha 0 until showProgress sets it back to 1.
    spinner.animate().alpha(0.0f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
      public override fun onAnimationEnd(animation: Animator) {
        spinner.setVisibility(View.GONE)
        check.setTranslationY(button.height.toFloat())
        check.setVisibility(View.VISIBLE)
        check.animate().translationY(0.0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
          public override fun onAnimationEnd(animation: Animator) {
            postDelayed({
              doneListener?.onDoneShownListener(this@ProgressButtonYellowSmall)
            }, 250)
          }
        }).start()
      }
    }).start()
  }

  fun showProgress() {
    check.setVisibility(View.GONE)
    check.setTranslationY(0.0f)
    progressDisplay.setVisibility(View.VISIBLE)
    spinner.setAlpha(1.0f)
    spinner.setVisibility(View.VISIBLE)
    button.setVisibility(View.GONE)
    invalidate()
  }

  override fun onClick(view: View) {
    // Only clicks from the inner button are forwarded, and the listener receives this frame rather
    // than the button.
    if (view == button) {
      clickListener.onClick(this)
    }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    button.setEnabled(enabled)
  }

  /**
   * A null listener is ignored, and the previous one stays.
   */
  override fun setOnClickListener(listener: View.OnClickListener?) {
    if (listener != null) {
      clickListener = listener
    }
  }

  /**
   * As with clicks, null leaves the current listener in place.
   */
  fun setOnDoneListener(listener: OnDoneListener?) {
    if (listener != null) {
      this.doneListener = listener
    }
  }

  interface OnDoneListener {
    /**
     * Called once per showDone, after the check animation ends and the delay passes.
     */
    fun onDoneShownListener(view: View)
  }
}
