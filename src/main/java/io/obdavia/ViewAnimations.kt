package io.obdavia

import android.widget.TextView

/**
 * Animated text changes for Kotlin screens, done by [TextAnimUtils.animateText]: the view fades
 * out, takes the new text and fades back in; onShown runs once the new text is fully shown.
 */
object ViewAnimations {

    fun animateText(view: TextView, text: String, animationDuration: Long, onShown: (() -> Unit)? = null) =
        TextAnimUtils.animateText(view, animationDuration, text, onShown?.let { Runnable(it) })

    fun animateTextRes(view: TextView, textRes: Int, animationDuration: Long, onShown: (() -> Unit)? = null) =
        animateText(view, view.context.getString(textRes), animationDuration, onShown)

    fun crossFadeText(view: TextView, textRes: Int, animationDuration: Long) =
        animateText(view, view.context.getString(textRes), animationDuration)
}
