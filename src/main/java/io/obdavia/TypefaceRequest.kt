/*
 * Groups family, weight, style, synthesis and a loader cache key, with value equality over all
 * five fields.
 */
package io.obdavia

internal data class TypefaceRequest(
    val fontFamily: TextFontFamily?,
    val fontWeight: FontWeight2,
    val fontStyle: TextFontStyle,
    val fontSynthesis: TextFontSynthesis,
    val resourceLoaderCacheKey: Any?
)
