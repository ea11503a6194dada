/*
 * Feeds window insets into a WindowInsetsHolder, both from plain inset dispatches and from inset
 * animations, and tracks the animation phase with two flags. animating is true only from onPrepare
 * until onStart or run(). animationStarted stays true from onPrepare until onEnd or run(). While
 * an animation runs, onApplyWindowInsets only records lastInsets and the target, and onProgress
 * pushes each frame. onEnd or the posted run() then commits the recorded insets. Consumption, both
 * in return values and in dispatch mode, follows composeInsets.consumes.
 */
package io.obdavia

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The dispatch mode is fixed at construction: DISPATCH_MODE_STOP keeps descendants from receiving
 * animation callbacks when the holder consumes insets.
 */
class ComposeInsetsCallback(
    private val composeInsets: WindowInsetsHolder,
) : WindowInsetsAnimationCompat.Callback(
    if (!composeInsets.consumes) {
        DISPATCH_MODE_CONTINUE_ON_SUBTREE
    } else {
        DISPATCH_MODE_STOP
    },
), Runnable, OnApplyWindowInsetsListener, View.OnAttachStateChangeListener {

    private var animating = false

    private var animationStarted = false

    private var lastInsets: WindowInsetsCompat? = null

    override fun onViewAttachedToWindow(v: View) {
        // Requesting insets on attach makes onApplyWindowInsets deliver the current insets to a
        // newly attached view.
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) = Unit

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        animating = true
        animationStarted = true
        super.onPrepare(animation)
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat,
    ): WindowInsetsAnimationCompat.BoundsCompat {
        animating = false
        return super.onStart(animation, bounds)
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        composeInsets.update(insets)
        return if (composeInsets.consumes) {
            WindowInsetsCompat.CONSUMED
        } else {
            insets
        }
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        animating = false
        animationStarted = false
        lastInsets?.let { insets ->
            if (animation.durationMillis != 0L) {
                composeInsets.updateImeAnimationSource(insets)
                composeInsets.updateImeAnimationTarget(insets)
                composeInsets.update(insets)
            }
        }
        lastInsets = null
        super.onEnd(animation)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        lastInsets = insets
        composeInsets.updateImeAnimationTarget(insets)
        if (animating) {
            // On API 30 the animation callbacks may not follow, so the insets are applied later from run()
            if (Build.VERSION.SDK_INT == 30) {
                view.post(this)
            }
        } else if (!animationStarted) {
            composeInsets.updateImeAnimationSource(insets)
            composeInsets.update(insets)
        }
        return if (composeInsets.consumes) {
            WindowInsetsCompat.CONSUMED
        } else {
            insets
        }
    }

    // Acts only if onStart never cleared animating. In that case both flags are reset and the
    // recorded insets are applied as if no animation had run.
    override fun run() {
        if (animating) {
            animating = false
            animationStarted = false
            lastInsets?.let { insets ->
                composeInsets.updateImeAnimationSource(insets)
                composeInsets.update(insets)
                lastInsets = null
            }
        }
    }
}
