/*
 * Shows a remote-access purchase web page inside the Matter configuration flow, driven by a
 * fragment-scoped purchase view model and an activity-scoped configuration view model. In
 * onViewCreated, each origin emission resets the WebView and publishes that origin to the purchase
 * view model, and each webContent emission is turned into a URL and loaded. Every finished page
 * hides the spinner and hands its URL to handleCloseAnchor. Navigation events are forwarded to the
 * activity view model, and dialog events show or dismiss one reused progress dialog.
 */
package io.obdavia.matter.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppContext
import io.obdavia.DialogState2
import io.obdavia.Event2
import io.obdavia.HtmlTextHelper
import io.obdavia.MatterRemoteAccessPurchaseBinding
import io.obdavia.MatterRemoteAccessPurchaseFragmentBase
import io.obdavia.PageState
import android.app.ProgressDialog
import io.obdavia.ViewVisibility
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MatterRemoteAccessPurchaseFragment : MatterRemoteAccessPurchaseFragmentBase() {
    private lateinit var binding: MatterRemoteAccessPurchaseBinding
    private val logger: Logger = TaggedLogger.getLogger(MatterRemoteAccessPurchaseFragment::class.java, "ui")

    /**
     * Scoped to the host activity, so navigation targets and device state are shared with the rest
     * of the configuration flow.
     */
    private val configurationViewModel by activityViewModels<MatterConfigurationActivityViewModel>()
    val purchaseViewModel by viewModels<MatterRemoteAccessPurchaseViewModel>()

    /**
     * Created on the first show request and reused for later ones, so it may still be
     * uninitialized when a dismiss arrives.
     */
    private lateinit var progressDialog: ProgressDialog

    fun getBinding() = binding

    private fun dismissProgressDialog() {
        // The isInitialized check lets a dismiss event arrive before any dialog has been created.
        if (::progressDialog.isInitialized && progressDialog.isShowing())
            progressDialog.dismiss()
    }

    private fun handleProgressDialog(event: Event2<DialogState2>) {
        event.getContentIfNotHandled()?.let {
            // A show request without a message resource dismisses the dialog instead of showing
            // one.
            if (it.shouldShow() && it.messageRes() != null) {
                val text = getString(it.messageRes()!!)
                showProgressDialog(text)
            } else
                dismissProgressDialog()
        }
    }

    private fun handleNavigationAction(event: Event2<MatterRemoteAccessPurchaseViewModel.ActivationNavigation>) {
        event.getContentIfNotHandled()?.let {
            if (logger.isDebugEnabled)
                logger.debug("navigation action = $it")
            when (it) {
                MatterRemoteAccessPurchaseViewModel.ActivationNavigation.NAVIGATION_ACTIVATION_DONE -> {
                    configurationViewModel.navigateTo(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_DONE)
                }
                MatterRemoteAccessPurchaseViewModel.ActivationNavigation.NAVIGATION_ACTIVATION_FAILED -> {
                    configurationViewModel.navigateTo(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_ACTIVATION_FAILED)
                }
                else -> {}
            }
        }
    }

    fun handleShoppingCartURL(shoppingCartUrl: PageState) {
        val baseLandingUrl = AppContext.get().getString(shoppingCartUrl.baseUrlRes())
        // The final URL is the base URL from a string resource followed by the page state's query
        // parameters, as formatted by HtmlTextHelper.
        val urlToLoad = baseLandingUrl + HtmlTextHelper.toUrlParameters(requireContext(), shoppingCartUrl.queryParams())
        logger.debug("Url to load is $urlToLoad")
        getBinding().webview.loadUrl(urlToLoad)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(webview: WebView, callAction: MatterConfigurationActivityViewModel.FlowOrigin?) {
        // start every purchase session from a clean browser state
        webview.clearHistory()
        webview.clearCache(true)
        webview.clearFormData()
        // Passing null means no callback is needed; flush then writes the cookie removal to
        // storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Together with the cleared cache, this makes every load fetch fresh content from the
        // network.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        WebStorage.getInstance().deleteAllData()

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                ViewVisibility.hide(binding.progressSpinner)
                // Every finished URL, including intermediate pages, goes to the view model, which
                // decides whether it ends the purchase.
                purchaseViewModel.handleCloseAnchor(url)
            }

            // Load errors are only logged and trigger neither navigation nor a dialog.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                logger.error("received error, url = ${request.url}, error = $error")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                val url = request.url
                val code = errorResponse.statusCode
                logger.error("received http error, url = $url, code = $code")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // A null origin is published as DEFAULT, so the view model always receives a value.
        if (callAction != null)
            purchaseViewModel.publishOriginDetails(callAction)
        else
            purchaseViewModel.publishOriginDetails(MatterConfigurationActivityViewModel.FlowOrigin.DEFAULT)
    }

    /**
     * The existing dialog is dismissed before its message is replaced, and setCancelable(false)
     * keeps the user from closing it with the back button.
     */
    fun showProgressDialog(progressText: String) {
        if (!::progressDialog.isInitialized)
            progressDialog = ProgressDialog(requireContext())

        if (::progressDialog.isInitialized) {
            if (progressDialog.isShowing())
                progressDialog.dismiss()
            with(progressDialog) {
                setMessage(progressText)
                setCancelable(false)
                show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = MatterRemoteAccessPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again if it is recreated.
        configurationViewModel.matterStateLiveData
            .observe(viewLifecycleOwner) { purchaseViewModel.updateKeyturnerState(it) }

        configurationViewModel.originLiveData
            .observe(viewLifecycleOwner) { setupWebView(binding.webview, it) }
        purchaseViewModel.dialogEvent
            .observe(viewLifecycleOwner, this::handleProgressDialog)
        purchaseViewModel.navigationEvent
            .observe(viewLifecycleOwner, this::handleNavigationAction)
        purchaseViewModel.webContent
            .observe(viewLifecycleOwner) { it?.let(this::handleShoppingCartURL) }
    }

}
