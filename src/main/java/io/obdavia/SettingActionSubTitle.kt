package io.obdavia

import androidx.annotation.ColorRes
import androidx.compose.ui.text.AnnotatedString

/**
 * A settings row shown as a block of subtitle text: its colour resource and size in sp, whether
 * the row's title is HTML, and optionally an annotated text with one inline image (the image is
 * drawn where inlineContentId stands in the text).
 */
data class SettingActionSubTitle(
    @ColorRes val textColor: Int,
    val textSize: Float,
    val isHtml: Boolean = false,
    val annotatedText: AnnotatedString? = null,
    val inlineContentId: String? = null,
    val inlineImage: Int? = null
)
