/*
 * Compose text helpers that resolve a resource or text value through the current Android context,
 * convert the result to an AnnotatedString and draw it with a Material3 typography style. The
 * resource-id variants wrap the id in TextResource and delegate to the value-taking variants, and
 * TitleText hands its result to TitleAnnotatedText. Links and section titles use HighlightColor,
 * while notes and subtitles fall back to color resources when no explicit color is passed.
 * Subtitles and titles replace their accessibility semantics with the plain text alone.
 */
package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Underlined, clickable link text.
 */
@Composable
fun LinkText(
    resId: Int,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit
) {
    // Wraps the id so it takes the same formatting path as any other TextResource.
    LinkTextClickable(TextResource(resId), modifier, textAlign, onClick)
}

@Composable
fun LinkTextClickable(
    text: TextResource,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Resolves the text through the context, then converts the spanned result into an
    // AnnotatedString that Text accepts.
    val formatted = context.formatSpanned(text)
    val annotated = formatted.toAnnotatedString()
    val color = HighlightColor
    
    // The whole text is the click target and is always underlined.
    Text(
        text = annotated,
        modifier = modifier.clickable { onClick() },
        color = color,
        textDecoration = TextDecoration.Underline,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * Note text.
 */
@Composable
fun NoteText(
    stringData: TextResource,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Left,
    color: Color? = null,
    colorRes: Int = R.color.note_text
) {
    val context = LocalContext.current
    val formatted = context.getFormattedText(stringData)
    // An explicit color wins; colorRes is read only when color is null, so NoteText(data) draws in
    // R.color.note_text.
    val textColor = color ?: colorResource(colorRes)
    
    Text(
        text = formatted.toAnnotatedString(),
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
fun SectionTitleResource(
    res: Int,
    modifier: Modifier = Modifier
) {
    SectionTitle(TextResource(res), modifier)
}

@Composable
fun SectionTitle(
    text: TextValue,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val string = context.getPlainString(text)
    // The caller's modifier goes on the inner Box, not the outer Column, so its padding or other
    // settings act inside the full-width column.
    val mModifier = modifier.fillMaxWidth()
    
    Column(Modifier.fillMaxWidth()) {
        Box(mModifier) {
            Text(
                text = string.uppercase(Locale.getDefault()),
                color = HighlightColor,
                fontSize = 14.sp
            )
        }
    }
}

@Composable
fun SubTitleText(
    stringData: TextValue,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    color: Color? = null
) {
    val context = LocalContext.current
    val formatted = context.getSpanned(stringData)
    // Adds a click handler only when onClick is given; without it the subtitle is plain text.
    val mModifier = if (onClick != null) modifier.clickable { onClick() } else modifier
    val textColor = color ?: colorResource(R.color.subtitle_text)
    
    Text(
        text = formatted.toAnnotatedString(),
        modifier = mModifier.fillMaxWidth().clearAndSetSemantics {
            // Converts the spanned text a second time just to read its string content, so
            // accessibility services get the words without styling.
            text = AnnotatedString(formatted.toAnnotatedString().text)
        },
        color = textColor,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
fun TitleAnnotatedText(
    string: AnnotatedString,
    modifier: Modifier = Modifier
) {
    Text(
        text = string,
        modifier = modifier.fillMaxWidth().clearAndSetSemantics {
            text = AnnotatedString(string.text)
        },
        color = MaterialTheme.colorScheme.inverseSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall
    )
}

@Composable
fun TitleText(
    stringData: TextResource,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Formats the same way as LinkTextClickable, then leaves layout, color and semantics to
    // TitleAnnotatedText.
    val formatted = context.formatSpanned(stringData)
    
    TitleAnnotatedText(
        string = formatted.toAnnotatedString(),
        modifier = modifier
    )
}
