package io.obdavia

import androidx.annotation.StringRes

/**
 * A text given by a string resource, its format arguments and whether the formatted string is
 * HTML; a Context turns it into text (see HtmlTextHelper). The style flags ask the view showing
 * it for bold, upper-case, small or italic text.
 */
data class TextResource @JvmOverloads constructor(
    @StringRes val resId: Int,
    val args: List<Any?> = emptyList(),
    val isHtml: Boolean = false,
    val isBold: Boolean = false,
    val isUpperCase: Boolean = false,
    val isSmall: Boolean = false,
    val isItalic: Boolean = false,
) : TextValue()

/** The names some screens use for [TextResource]. */
typealias TextStyleSpec = TextResource

typealias ResourceText = TextResource

/** This string resource as a [TextResource] with no format arguments. */
fun @receiver:StringRes Int.asLabel(): TextResource = TextResource(this)
