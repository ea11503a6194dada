/*
 * Sets up a newly created WebView by turning on JavaScript and DOM storage. It then wipes cookies,
 * cache, form data, history, SSL choices and web storage, so no earlier session carries over.
 */
package io.obdavia

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView

object WebViewCleaner {
    @SuppressLint("SetJavaScriptEnabled")
    fun clearWebView(it: WebView) {
        with(it.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        // Passing true also deletes the disk cache, not only the memory cache.
        it.clearCache(true)
        it.clearFormData()
        it.clearHistory()
        it.clearSslPreferences()
        WebStorage.getInstance().deleteAllData()
    }
}
