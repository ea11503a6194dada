/*
 * Keeps a view clear of the software keyboard while the keyboard's insets animate. install stores
 * a baseline bottom margin, then registers a root-view callback that runs on every progress frame.
 * That callback pushes the target to the keyboard height plus keyboardPadding, or back to the
 * baseline once the keyboard inset reaches zero. restore unregisters the callback and reapplies
 * the baseline that install stored. Both paths go through applyMargin.
 */
package io.obdavia

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardHandler(
    private val rootView: View,
    private val targetView: View,
    private val originalBottomMargin: Int, // -1 means read from layout params
    private val keyboardPadding: Int
) {

    /**
     * Reads the baseline from the layout params and keeps 32 px between the view and the keyboard.
     */
    constructor(rootView: View, targetView: View) : this(rootView, targetView, -1, 32)

    /**
     * Stays -1 until install runs; restore and the translation branches of applyMargin both
     * compare against it.
     */
    private var savedMargin: Int = -1

    /**
     * Set up the inset listener.
     * When originalBottomMargin is -1 the margin is read from the view's layout params.
     */
    fun install() {
        savedMargin = if (originalBottomMargin != -1) {
            originalBottomMargin
        } else {
            getBottomMargin()
        }

        ViewCompat.setWindowInsetsAnimationCallback(
            rootView,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    // Only the IME inset is read; status bar and navigation bar insets do not
                    // affect the offset.
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                    // Example: a 900 px keyboard inset with 32 padding gives a margin of 932, and
                    // a zero inset goes back to the saved margin.
                    if (imeInsets.bottom > 0) {
                        val newMargin = imeInsets.bottom + keyboardPadding
                        applyMargin(newMargin)
                    } else {
                        applyMargin(savedMargin)
                    }

                    // The insets are returned unconsumed, so they still reach the rest of the view
                    // tree.
                    return insets
                }
            }
        )
    }

    fun restore() {
        // Unregistering first stops further progress frames from reapplying a keyboard offset
        // after the reset.
        ViewCompat.setWindowInsetsAnimationCallback(rootView, null)
        applyMargin(savedMargin)
        // Clears any leftover shift, since the ConstraintLayout branch of applyMargin never writes
        // translationY.
        targetView.translationY = 0f
    }

    /**
     * Supports both ConstraintLayout and RelativeLayout parents.
     * Only a ConstraintLayout parent gets the margin; other parents are shifted with translationY.
     */
    private fun applyMargin(bottomMargin: Int) {
        val params = targetView.layoutParams

        when (params) {
            is ConstraintLayout.LayoutParams -> {
                params.bottomMargin = bottomMargin
                // Reassigning layoutParams makes the view request a new layout with the changed
                // margin.
                targetView.layoutParams = params
            }
            is RelativeLayout.LayoutParams -> {
                // Shifts the view up by the excess over the baseline: saved 16 and margin 932 give
                // translationY -916, and any margin at or below the baseline gives 0.
                targetView.translationY =
                    if (bottomMargin > savedMargin) -(bottomMargin - savedMargin).toFloat() else 0f
            }
            else -> {
                // Generic fallback using translationY
                targetView.translationY =
                    if (bottomMargin > savedMargin) -(bottomMargin - savedMargin).toFloat() else 0f
            }
        }
    }

    private fun getBottomMargin(): Int {
        // Only these two params types yield a read margin; any other parent gives a baseline of 0.
        return when (val params = targetView.layoutParams) {
            is ConstraintLayout.LayoutParams -> params.bottomMargin
            is RelativeLayout.LayoutParams -> params.bottomMargin
            else -> 0
        }
    }
}
