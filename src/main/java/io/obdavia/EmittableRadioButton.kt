/*
 * Glance radio button node that carries its modifier, checked state, enabled flag, text, style and
 * line limit. copy duplicates each of these into a new node, and toString prints them, with
 * enabled2 shown as "enabled".
 */
package io.obdavia

import androidx.glance.Emittable

internal class EmittableRadioButton(@Suppress("UNUSED_PARAMETER") colors: RadioButtonColors?) : ToggleBase() {
    override var modifier: SettingsBuilder = SettingsBuilder.Empty
    var enabled2: Boolean = true

    // The colors are not kept; this always yields null.
    val colors: RadioButtonColors?
        get() = null

    /**
     * Colors are passed as null, which loses nothing because the getter yields null regardless.
     */
    override fun copy(): Emittable {
        return EmittableRadioButton(null).also {
            it.modifier = modifier
            it.checked = checked
            it.enabled2 = enabled2
            it.text = text
            it.style = style
            it.maxLines = maxLines
        }
    }

    override fun toString(): String = "EmittableRadioButton($text, " +
            "modifier=$modifier, " +
            "checked=$checked, " +
            "enabled=$enabled2, " +
            "text=$text, " +
            "style=$style, " +
            "colors=$colors, " +
            "maxLines=$maxLines, " +
            ")"
}
