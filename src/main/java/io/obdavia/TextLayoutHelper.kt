/*
 * Rounds floats up to whole pixels and caches text layout inputs. updateTextLayout returns the
 * given cache unchanged when every input matches; otherwise it returns a fresh CachedTextLayout
 * built from the new inputs.
 */
package io.obdavia

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density

import kotlin.math.ceil

/**
 * Rounds up first, so 2.1f becomes 3 and -2.7f becomes -2.
 */
fun Float.ceilToInt(): Int {
    return Math.round(ceil(this))
}

fun updateTextLayout(
    current: CachedTextLayout,
    text: AnnotatedString,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    placeholders: List<AnnotatedString.Range<Placeholder>>,
): CachedTextLayout {
    // The font family resolver is compared by identity, while all other inputs use equality.
    return if (current.text != text ||
        current.style != style ||
        current.softWrap != softWrap ||
        current.overflow != overflow ||
        current.maxLines != maxLines ||
        current.minLines != minLines ||
        current.density != density ||
        current.placeholders != placeholders ||
        current.fontFamilyResolver !== fontFamilyResolver
    ) {
        CachedTextLayout(
            text = text,
            style = style,
            maxLines = maxLines,
            minLines = minLines,
            softWrap = softWrap,
            overflow = overflow,
            density = density,
            fontFamilyResolver = fontFamilyResolver,
            placeholders = placeholders,
        )
    } else {
        current
    }
}
