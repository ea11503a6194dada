/*
 * Each public method delegates to withUtmContent, so all four return the same string for the same
 * input.
 */
package io.obdavia

import android.net.Uri

/** Adds the campaign content (utm_content) to a web-shop link. */
object UrlBuilder {
    const val UTM_CONTENT = "utm_content"

    /**
     * appendQueryParameter encodes the value and adds it after any existing query, so an existing
     * utm_content is kept rather than replaced.
     */
    @JvmStatic
    fun withUtmContent(baseUrl: String, utmContent: String): String =
        Uri.parse(baseUrl).buildUpon().appendQueryParameter(UTM_CONTENT, utmContent).build().toString()

    @JvmStatic
    fun appendUtmContent(baseUrl: String, utmContent: String): String = withUtmContent(baseUrl, utmContent)

    @JvmStatic
    fun appendUtmParams(baseUrl: String, utmContent: String): String = withUtmContent(baseUrl, utmContent)

    @JvmStatic
    fun build(baseUrl: String, utmContent: String): String = withUtmContent(baseUrl, utmContent)
}
