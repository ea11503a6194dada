package io.obdavia

/**
 * How text should be interpreted
 */
enum class TextFormat {
    /**
     * No special formatting is applied
     */
    PLAIN_TEXT,

    /**
     * The text will be treated as HTML.
     */
    HTML,

    /**
     * Symbols used in Markdown will be formatted to look more Markdown like
     */
    MARKDOWN;
}
