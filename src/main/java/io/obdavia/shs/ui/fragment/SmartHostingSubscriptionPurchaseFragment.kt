/*
 * Opens the shop's direct-purchase page in a web view and closes the screen when the page signals
 * it is done. The address comes from the fragment's own URL view model, fed with the shop base URL
 * and the lock and origin held by the activity-wide view model. Each finished page load is checked
 * by that same URL view model, and a match ends the screen.
 */
package io.obdavia.shs.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.R
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.shs.viewmodel.SmartHostingUrlViewModel

/**
 * The smart hosting purchase: the shop's direct-purchase page for the flow's lock, opened in a web
 * view with the flow's origin. When the page asks to be closed (its "#close" anchor) the screen
 * closes.
 */
class SmartHostingSubscriptionPurchaseFragment : Fragment() {

    /**
     * Scoped to the activity, so it holds the lock id and origin that earlier screens of the flow
     * set.
     */
    private val activityViewModel by activityViewModels<SmartHostingSubscriptionActivityViewModel>()
    /**
     * Scoped to this fragment alone; it builds the page address and recognises the close address.
     */
    private val urlViewModel by viewModels<SmartHostingUrlViewModel>()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Runs after every finished load, including redirects, so the page can close the
            // screen by navigating to its close address at any point.
            override fun onPageFinished(view: WebView, url: String) {
                if (urlViewModel.handleCloseUrl(url)) close()
            }
        }
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every new view, so a recreated view loads the page again from the start.
        val url = urlViewModel.buildUrl(getString(R.string.shop_base_url), activityViewModel.getNukiId(), activityViewModel.source)
        (view as WebView).loadUrl(url)
    }

    /**
     * Pops the navigation back stack; when there is nothing to pop, the whole activity finishes
     * instead.
     */
    private fun close() {
        if (!findNavController().popBackStack()) requireActivity().finish()
    }
}
