/*
 * A text view that treats a tap as a normal click and a touch held for five seconds as a separate
 * event, which vibrates briefly and notifies a listener. A touch-down posts a delayed callback on
 * a main-thread Handler, and release or cancel removes it.
 */
package io.obdavia.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.obdavia.vibrateShort
import java.util.concurrent.TimeUnit

class EasterEggTextView : AppCompatTextView {

    /**
     * Must be set through setOnSuperLongClickListener before any five-second hold, since the
     * delayed callback reads it.
     */
    private lateinit var listener: OnSuperLongClickListener
    private lateinit var eggHandler: Handler
    private var superLongClickFired = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initEggHandler(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initEggHandler(attrs)
    }

    private fun initEggHandler(attrs: AttributeSet?) {
        eggHandler = Handler(Looper.getMainLooper())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Codes 0, 1 and 3 are MotionEvent's down, up and cancel; other actions such as moves
            // are ignored.
            0 -> {
                isPressed = true
                superLongClickFired = false
                eggHandler.postDelayed({
                    triggerSuperLongClick(this)
                }, TimeUnit.SECONDS.toMillis(5))
            }
            1 -> {
                isPressed = false
                eggHandler.removeCallbacksAndMessages(null)
                // Once the long press has fired, the release no longer counts as a click.
                if (superLongClickFired.not()) callOnClick()
            }
            3 -> {
                isPressed = false
                superLongClickFired = false
                eggHandler.removeCallbacksAndMessages(null)
            }
        }
        // Returning true consumes every event, so the view's own click handling never runs and
        // clicks come only from callOnClick.
        return true
    }

    fun setOnSuperLongClickListener(listener: OnSuperLongClickListener) {
        this.listener = listener
    }

    companion object {
        private fun triggerSuperLongClick(view: EasterEggTextView) {
            view.context.vibrateShort()
            view.listener.onSuperLongClick(view)
            view.superLongClickFired = true
        }
    }

    fun interface OnSuperLongClickListener {
        fun onSuperLongClick(v: View)
    }
}
