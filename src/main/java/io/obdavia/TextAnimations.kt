package io.obdavia

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** Text changes that fade the old text out and the new one in (see [TextAnimUtils]). */
object TextAnimations {
    const val DEFAULT_DURATION_MILLIS = 300L

    @JvmStatic
    fun animateText(view: TextView, duration: Long, text: String, callback: Runnable?) {
        TextAnimUtils.animateText(view, duration, text, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun animateText(view: TextView, @StringRes textRes: Int, duration: Long = DEFAULT_DURATION_MILLIS) {
        TextAnimUtils.animateText(view, duration, view.context.getString(textRes), null)
    }

    @JvmStatic
    @JvmOverloads
    fun animateTextString(view: TextView, text: String, duration: Long = DEFAULT_DURATION_MILLIS) {
        TextAnimUtils.animateText(view, duration, text, null)
    }
}

/** Fades this view's text over to [textRes], shown in [color]. */
fun TextView.setTextAnimated(@StringRes textRes: Int, @ColorInt color: Int) {
    setTextColor(color)
    TextAnimations.animateText(this, textRes)
}
