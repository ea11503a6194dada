/*
 * Wraps an Android GestureDetector whose double-tap callback stores where the tap landed and sets
 * gestureState from its initial 0 to 1.
 */
package io.obdavia

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

class DoubleTapZoom @JvmOverloads @SuppressLint("ExecutorRegistration") constructor(
    private val context: Context,
    private val spanSlop: Int = ViewConfiguration.get(context).scaledTouchSlop * 2,
    private val minSpan: Int = 0,
    private val listener: DoubleTapListener
) {

    interface DoubleTapListener {

    }

    private var tapX: Float = 0f
    private var tapY: Float = 0f
    private var gestureState = 0 // initial state
    private var enabled = true
    private var active = true
    private var detector: GestureDetector

    init {
        detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                tapX = e.x
                tapY = e.y
                // The qualifier is needed because inside the anonymous listener plain `this` is
                // the SimpleOnGestureListener.
                this@DoubleTapZoom.gestureState = 1
                // Returning true marks the double tap as handled.
                return true
            }
        })
    }

}
