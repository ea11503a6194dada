/*
 * Turns a TextValue into displayable text in three forms: a String, an Android Spanned and a
 * Compose AnnotatedString. Every path for a TextResource goes through formatSpanned, which loads
 * the resource string, fills in its arguments and, when isHtml is set, parses the result as HTML.
 * A PlainText is never formatted or parsed. toAnnotatedString carries some of the Spanned styles
 * over to Compose, and the HtmlTextHelper object gives these extension functions static names for
 * callers.
 */
package io.obdavia

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.util.Locale

/**
 * Flattens the formatted Spanned to a String, so HTML styling and links are dropped and only the
 * visible text remains.
 */
fun Context.getString2(stringData: TextResource): String {
    return this.getFormattedText(stringData).toString()
}

/**
 * A PlainText is wrapped without parsing, so any markup in it stays literal text; any other value
 * is treated as a TextResource and formatted.
 */
fun Context.getSpanned(stringOrStringData: TextValue): Spanned {
    val result = when (stringOrStringData) {
        is PlainText -> SpannedString.valueOf(stringOrStringData.text)
        else -> this.formatSpanned(stringOrStringData as TextResource)
    }
    return result
}

fun Context.formatSpanned(stringData: TextResource): Spanned {
    // The arguments are inserted before the HTML is parsed, so markup inside an argument is parsed
    // too. A specifier with no matching argument makes String.format throw.
    return if (!stringData.isHtml) {
        SpannableString(
            java.lang.String.format(
                this.getString(stringData.resId),
                *stringData.args.toTypedArray(),
                Locale.getDefault()
            )
        )
    } else {
        Html.fromHtml(
            java.lang.String.format(
                this.getString(stringData.resId),
                *stringData.args.toTypedArray(),
                Locale.getDefault()
            ),
            Html.FROM_HTML_MODE_LEGACY
        )
    }
}

fun Context.getFormattedText(stringData: TextResource): Spanned {
    return this.formatSpanned(stringData)
}

fun Context.getPlainString(stringData: TextValue): String {
    // A PlainText comes back unchanged; a TextResource is formatted and its spans dropped, so HTML
    // tags disappear but their text stays.
    return when (stringData) {
        is PlainText -> stringData.text
        is TextResource -> this.formatSpanned(stringData).toString()
    }
}

fun TextView.setTextData(stringData: TextResource) {
    text = context.formatSpanned(stringData)
    // A link in HTML text is only clickable with a LinkMovementMethod; for non-HTML text the
    // view's current movement method is left as it was.
    if (stringData.isHtml) {
        movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Copies the plain characters first and then re-applies each supported span on the same start and
 * end offsets, so no index translation is needed. Only bold, italic, bold-italic, underline and
 * foreground colour carry over; links, other span types and StyleSpans of any other style are
 * dropped. Example: "<b>Hi</b> yo" parsed to "Hi yo" with a bold span over 0..2 becomes an
 * AnnotatedString with FontWeight.Bold on 0..2.
 */
fun Spanned.toAnnotatedString(): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(this.toString())
    val spans = this.getSpans(0, this.length, Any::class.java)
    spans.forEach { span ->
        val start = this.getSpanStart(span)
        val end = this.getSpanEnd(span)

        when (span) {
            is StyleSpan -> {
                when (span.style) {
                    Typeface.BOLD -> {
                        builder.addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            start,
                            end
                        )
                    }

                    Typeface.ITALIC -> {
                        builder.addStyle(
                            SpanStyle(fontStyle = FontStyle.Italic),
                            start,
                            end
                        )
                    }

                    Typeface.BOLD_ITALIC -> {
                        builder.addStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic
                            ),
                            start,
                            end
                        )
                    }
                }
            }

            is UnderlineSpan -> {
                builder.addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start,
                    end
                )
            }

            is ForegroundColorSpan -> {
                // Color(Int) reads the span's colour as a packed ARGB int, so its alpha is kept.
                builder.addStyle(
                    SpanStyle(color = Color(span.foregroundColor)),
                    start,
                    end
                )
            }
        }
    }
    return builder.toAnnotatedString()
}

/**
 * The functions above under the names the screens call them by: plain strings, Spanned (HTML read as spans) and
 * AnnotatedString forms of a [TextValue].
 */
object HtmlTextHelper {
    /**
     * Like most members here, this delegates to getPlainString: the text is formatted and any
     * spans are dropped.
     */
    @JvmStatic
    fun resolve(context: Context, textResource: TextValue): String = context.getPlainString(textResource)

    /** A text given as a plain string is already resolved. */
    @JvmStatic
    fun resolve(context: Context, text: String): String = text

    @JvmStatic
    fun resolveString(context: Context, text: TextValue): String = context.getPlainString(text)

    @JvmStatic
    fun getPlainString(context: Context, text: TextValue): String = context.getPlainString(text)

    @JvmStatic
    fun getString(context: Context, text: TextValue): String = context.getPlainString(text)

    /** An HTML string as its plain text. */
    @JvmStatic
    fun getString(context: Context, html: String): String = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()

    @JvmStatic
    fun toText(context: Context, text: TextValue): String = context.getPlainString(text)

    @JvmStatic
    fun loadText(context: Context, text: TextValue): String = context.getPlainString(text)

    /**
     * Accepts only a TextResource and returns the same string getPlainString would give for it.
     */
    @JvmStatic
    fun deviceGenerationText(context: Context, text: TextResource): String = context.getString2(text)

    /**
     * Keeps spans; toSpanned, fromHtml, getText and format all return the same getSpanned result,
     * and a PlainText passed to them is not parsed as HTML.
     */
    @JvmStatic
    fun toSpanned(context: Context, text: TextValue): Spanned = context.getSpanned(text)

    @JvmStatic
    fun fromHtml(context: Context, text: TextValue): Spanned = context.getSpanned(text)

    @JvmStatic
    fun getText(context: Context, text: TextValue): CharSequence = context.getSpanned(text)

    @JvmStatic
    fun format(context: Context, text: TextValue): CharSequence = context.getSpanned(text)

    /** The text without its HTML elements, e.g. for a content description. */
    @JvmStatic
    fun replaceHtmlElements(context: Context, text: TextValue): String = context.getSpanned(text).toString()

    /**
     * Drops any spans the CharSequence carries.
     */
    @JvmStatic
    fun contentText(text: CharSequence): String = text.toString()

    @JvmStatic
    fun toAnnotatedString(text: Spanned): AnnotatedString = text.toAnnotatedString()

    /** A string from [resolve]: no spans to carry over. */
    @JvmStatic
    fun toAnnotatedString(text: String): AnnotatedString = AnnotatedString(text)

    /**
     * Goes through Spanned so that HTML styles become SpanStyles; a PlainText gives an
     * AnnotatedString with no styles.
     */
    @JvmStatic
    fun formatText(context: Context, text: TextValue): AnnotatedString = context.getSpanned(text).toAnnotatedString()

    /** The query part of a page address: the text formatted with its arguments. */
    @JvmStatic
    fun toUrlParameters(context: Context, params: TextValue): String = context.getPlainString(params)
}
