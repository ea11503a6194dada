/*
 * A tappable toggle that swaps between a checked and an unchecked view of the same title,
 * animating the checked view with a circular reveal from the center. A tap reads the current state
 * and runs a growing or shrinking reveal on the checked view. Only when that animation ends does
 * it set the new state through setChecked and tell the listener. Calling setChecked directly
 * changes state and visibility at once and does not call the listener.
 */
package io.obdavia.ui.view.settings

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import io.obdavia.DateToggleBinding
import io.obdavia.ViewVisibility.hide
import io.obdavia.ViewVisibility.show
import kotlin.math.hypot

class DateToggleViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated without a parent and attached by addView in init.
     */
    private val binding = DateToggleBinding.inflate(LayoutInflater.from(context))
    private var checked = false
    private var checkedChangeListener: OnCheckedChangeListener? = null

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean)
    }

    init {
        addView(binding.root)
        setOnClickListener { onToggleClick(it) }
    }

    private fun onToggleClick(view: View) {
        // The reveal is centered on this view's own size; for 200 by 100 pixels, cx is 100, cy is
        // 50 and the radius is about 111.8.
        val cx = width / 2
        val cy = height / 2
        // Radius of the circular reveal, reaching from the center to a corner
        val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        // The state is flipped only in onAnimationEnd, so checked still holds the old value while
        // a reveal runs.
        if (!checked) {
            val anim = ViewAnimationUtils.createCircularReveal(binding.checked, cx, cy, 0f, radius)
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    setChecked(true)
                    checkedChangeListener?.onCheckedChanged(this@DateToggleViewNew, isChecked())
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            show(binding.checked)
            anim.start()
        } else {
            val animation = ViewAnimationUtils.createCircularReveal(binding.checked, cx, cy, radius, 0f)
            // The unchecked view is shown first so it is already visible behind the checked view
            // as the reveal shrinks it to radius 0; setChecked(false) then hides the checked view.
            show(binding.unchecked)
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    setChecked(false)
                    checkedChangeListener?.onCheckedChanged(this@DateToggleViewNew, isChecked())
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animation.start()
        }
    }

    fun isChecked(): Boolean = checked

    fun setChecked(value: Boolean) {
        this.checked = value
        if (value) {
            show(binding.checked)
            hide(binding.unchecked)
        } else {
            hide(binding.checked)
            show(binding.unchecked)
        }
    }

    fun setOnCheckedChangeListener(onCheckChangedListener: OnCheckedChangeListener) {
        this.checkedChangeListener = onCheckChangedListener
    }

    fun setTitle(title: CharSequence) {
        binding.unchecked.text = title
        binding.checked.text = title
    }
}
