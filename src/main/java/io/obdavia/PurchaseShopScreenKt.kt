/*
 * Shows a web shop page in a full-screen WebView, covered by a progress overlay. A remembered
 * client sees each finished page load: a URL containing "/checkout" sets a remembered flag that
 * removes the overlay, and each non-null URL is passed on to the screen data.
 */
package io.obdavia

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewState
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

@Composable
fun PurchaseShopScreen(screenData: SmartLockGoRemoteAccessPurchaseShopScreenData) {
    val logger: Logger = TaggedLogger.getLogger(SmartLockGoRemoteAccessActivityViewModel::class.java, "ui")
    val context = LocalContext.current
    // The two parts are joined with no separator, so a targetURL of "A/" and loaded text "shop"
    // give "A/shop".
    val url = "${(screenData).targetURL}${HtmlTextHelper.loadText(
        context,
        screenData.targetPath
    )}"
    // Kept across recompositions by remember. Nothing here sets it back to false, so once the
    // overlay is gone it stays gone.
    var checkoutComplete by remember { mutableStateOf(false) }

    val pageFinishedClient = remember {
        object : AccompanistWebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                logger.debug("page load finished: $url")

                url?.let {
                    // This is a substring match, so "/checkout/done" also counts. A null URL
                    // neither sets the flag nor reaches handlePageFinished.
                    if (it.contains("/checkout")) {
                        checkoutComplete = true
                    }

                    // Called for every non-null finished URL, checkout pages included, after the
                    // flag is set.
                    screenData.handlePageFinished(it)
                }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        val state: WebViewState = rememberWebViewState(url)
        WebView(
            state = state,
            modifier = Modifier.fillMaxSize(),
            onCreated = WebViewCleaner::clearWebView,
            client = pageFinishedClient,
        )

        // Loading overlay shown until a checkout page has finished loading
        if (!checkoutComplete) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = ColorResources.loadingBackground)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }

}
