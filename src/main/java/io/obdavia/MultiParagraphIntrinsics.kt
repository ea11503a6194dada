/*
 * Splits an annotated string into style ranges and measures each range as its own paragraph, then
 * reports the widest of them. The constructor does all the splitting up front: for each range it
 * takes the substring, fills in a missing text direction from the base style, and builds
 * intrinsics with the placeholders picked for that range. The two width values are computed once,
 * on first read, from paragraphInfos. The stale-font flag is checked again on every read.
 */
package io.obdavia

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Density
import kotlin.LazyThreadSafetyMode

class MultiParagraphIntrinsics(
    val annotatedString: AnnotatedString,
    style: TextStyle,
    val placeholders: List<AnnotatedString.Range<TextPlaceholder>>,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
) : ParagraphIntrinsics {
    /**
     * One entry per style range, in the order getLocalStyleRanges returns them; each entry keeps
     * its start and end offsets into annotatedString.
     */
    val paragraphInfos: List<ParagraphIntrinsicInfo>

    init {
        val defaultStyle = style.toParagraphStyle()
        paragraphInfos = annotatedString.getLocalStyleRanges(defaultStyle).map {
            val substring = annotatedString.subText(it.start, it.end)
            val textInPlaceholderRemoved = substring.text
            val textStyle = mergeWithDefault(
                it.item,
                defaultStyle
            )
            val paragraphStyleInPlaceholderRemoved = substring.paragraphStyles
            // style.merge lays the range's paragraph style over the whole TextStyle, so text
            // attributes stay shared and only paragraph settings differ from range to range.
            val intrinsics =
                actualParagraphIntrinsics(
                    text = textInPlaceholderRemoved,
                    style = style.merge(textStyle),
                    paragraphStyles = paragraphStyleInPlaceholderRemoved,
                    placeholders = placeholders.getLocalPlaceholders(it.start, it.end),
                    density = density,
                    fontFamilyResolver = fontFamilyResolver
                )
            ParagraphIntrinsicInfo(intrinsics, it.start, it.end)
        }
    }

    /**
     * Lazy without locking, so it must only be read from one thread. Paragraphs with min widths 40
     * and 75 give 75; an empty list gives 0.
     */
    override val minIntrinsicWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        paragraphInfos.maxByOrNull { it.intrinsics.minIntrinsicWidth }?.intrinsics?.minIntrinsicWidth
            ?: 0f
    }
    /**
     * Uses the largest max width because paragraphs are stacked, so the block must fit its widest
     * one; an empty list gives 0.
     */
    override val maxIntrinsicWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        paragraphInfos.maxByOrNull { it.intrinsics.maxIntrinsicWidth }?.intrinsics?.maxIntrinsicWidth
            ?: 0f
    }

    /**
     * Not cached, because fonts can resolve differently after construction; each read asks every
     * paragraph again.
     */
    override val hasStaleResolvedFonts: Boolean
        get() = paragraphInfos.any { it.intrinsics.hasStaleResolvedFonts }

    // A paragraph without its own text direction takes the one of the default style.
    private fun mergeWithDefault(style: ParagraphStyle, defaultStyle: ParagraphStyle): ParagraphStyle {
        if (style.textDirection != TextDirection.Unspecified) return style
        else return style.copy(textDirection = defaultStyle.textDirection)
    }

}
