/*
 * Saves and restores a WebViewState across state saving, and keeps one remembered state whose
 * content follows the latest url and headers.
 */
package io.obdavia

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver

/**
 * The WebView writes its own state into a fresh Bundle. When webView is null, an empty bundle is
 * saved.
 */
val webViewStateSaver: Saver<WebViewState, Any> = mapSaver(
    save = { state ->
        val webViewBundle = Bundle().apply { state.webView?.saveState(this) }
        mapOf(
            "pagetitle" to state.pageTitle,
            "lastloaded" to state.lastLoaded,
            "bundle" to webViewBundle,
        )
    },
    restore = { map ->
        WebViewState(WebContent.Empty).apply {
            // Restored state starts with empty content. Title, last loaded url and bundle come
            // back from the map as nullable casts.
            pageTitle = map["pagetitle"] as String?
            lastLoaded = map["lastloaded"] as String?
            bundle = map["bundle"] as Bundle?
        }
    }
)

@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap(),
): WebViewState =
    remember {
        WebViewState(WebContent.Url(url, additionalHttpHeaders))
    }.apply {
        // This runs on every recomposition, so a new url or new headers replace the content while
        // the same state object is kept.
        content = WebContent.Url(url, additionalHttpHeaders) }
