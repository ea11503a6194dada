package io.obdavia

import androidx.annotation.StringRes

/**
 * A text given by a string resource, its format arguments and whether the formatted string is
 * HTML; a Context turns it into text (see HtmlTextHelper).
 */
data class TextResource @JvmOverloads constructor(
    @StringRes val resId: Int,
    val args: List<Any?> = emptyList(),
    val isHtml: Boolean = false,
) : TextValue()
