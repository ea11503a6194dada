package io.obdavia

/** How a text is marked up. */
enum class ContentFormat {
    MARKDOWN,
    HTML,
}
