/*
 * Shows text whose font size shrinks step by step while its layout overflows. The scale lives in
 * composition state, each overflowing layout lowers it, and the recomposition that follows lays
 * the text out again at the smaller size. The second overload formats a text resource first.
 */
package io.obdavia

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

/**
 * A text that shrinks its font by a tenth at a time until it fits its lines and width.
 */
@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = TextAlign.Center,
    style: TextStyle = LocalTextStyle.current,
) {
    val startSize = if (fontSize.isUnspecified) style.fontSize else fontSize
    // Keyed on text and start size, so new text or a new size starts again at full scale.
    var scale by remember(text, startSize) { mutableStateOf(1f) }
    // Shrinking stops once the text fits or scale is no longer above 0.3: the scale runs 1, 0.9,
    // 0.81 and so on down to about 0.28 after twelve steps. An unspecified size is never scaled. A
    // single line does not wrap, so running past the width also shrinks it.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = if (startSize.isUnspecified) startSize else startSize * scale,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        maxLines = maxLines,
        textAlign = textAlign,
        style = style,
        softWrap = maxLines != 1,
        onTextLayout = { layout ->
            if (layout.hasVisualOverflow && scale > 0.3f && !startSize.isUnspecified) scale *= 0.9f
        },
    )
}

/** The same for a text resource (HTML and formatting resolved as everywhere else). */
@Composable
fun AutoSizeText(text: TextResource, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    AutoSizeText(text = context.formatSpanned(text).toAnnotatedString(), modifier = modifier)
}
