/*
 * Stores a new GlanceModifier on an EmittableText when Text's modifier argument changes.
 */
package io.obdavia

import androidx.glance.GlanceModifier
import androidx.glance.text.EmittableText

internal object ModifierSetter {
    fun setModifier(node: EmittableText, modifier: GlanceModifier) {
        node.modifier = modifier
    }
}
