/*
 * Shows the club registration page in a web view and posts a JSON body that lists the user's
 * eligible locks and this device. Before loading, setupWebView wipes history, cache, form data,
 * cookies and web storage, so each visit starts without earlier session state. The web view client
 * checks every history update for a close marker in the URL and then either ends the flow or
 * navigates out, depending on the host's origin. Back key releases inside the page step back in
 * web history and set gotBack, which NukiClubActivity.onBackPressed reads to swallow the same
 * press.
 */
package io.obdavia.club.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.ClubRegisterBinding
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.obdavia.NukiClubRegistration
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.club.NukiClubActivity
import io.obdavia.club.model.ClubRegData
import io.obdavia.club.model.Device
import io.obdavia.club.model.NukiDevice
import io.obdavia.device_setup_checklist.data.SmartLockMode
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.ArrayList

class NukiClubRegisterFragment : Fragment() {
    private val logger: Logger = TaggedLogger.getLogger(
        NukiClubRegisterFragment::class.java,
        "ui"
    )
    private var binding: ClubRegisterBinding? = null
    /**
     * Set when the web view has used a back press; the activity clears it after skipping its own
     * handling of that press.
     */
    var gotBack = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClubRegisterBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        start()
    }

    fun start() {
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = getBinding().webView
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = 2
        WebStorage.getInstance().deleteAllData()
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
                handleUrl(url)
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The web view stays hidden behind loadingView until a page has finished.
                getBinding().webView.visibility = View.VISIBLE
                getBinding().loadingView.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                logger.error(
                    "failed to open " + request?.url + " on webview " + view + " with error " + error?.description
                )
                super.onReceivedError(view, request, error)
            }
        }
        webView.postUrl(
            getString(ResourceIds14.crosslinkId_nukiclubRegister_address_api),
            buildRegistrationData()
        )
        // Key code 4 is the back key and action 1 is its release. The listener always returns
        // false, so the press still reaches the activity, where gotBack stops it from being
        // handled a second time.
        webView.setOnKeyListener { _, i: Int, keyEvent ->
            if (i == 4) {
                if (keyEvent.action == 1 && this.canGoBackInWebView) {
                    webView.goBack()
                    gotBack = true
                }
            }

            false
        }
    }

    private fun handleUrl(url: String) {
        // Any URL containing #close triggers this, wherever the marker appears. The registration
        // state is reset first in both cases. Origins 1 and 3 end the flow as done, and every
        // other origin leaves through the close action.
        if (url.contains("#close")) {
            NukiClubRegistration.reset()
            val clubActivity = (this.activity as NukiClubActivity)
            if (clubActivity.isOriginThree || clubActivity.isOriginOne) {
                clubActivity.finishClubFlow(true)
            } else {
                val navigationController =
                    Navigation.findNavController(this.requireActivity(), ResourceIds9.nav_host_fragment)
                navigationController.navigate((RegisterNavigation.closeAction))
            }
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView has set the binding; the web view
     * callbacks and canGoBackInWebView depend on this.
     */
    fun getBinding(): ClubRegisterBinding {
        return binding!!
    }

    fun buildRegistrationData(): ByteArray {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val devices = ArrayList<NukiDevice>()
        val list = AuthorizationStore.getFiltered(false, true)
        val destination = ArrayList<Authorization>()
        // Keeps authorizations that the factory maps to ModernAuthorization or LockAuthorization
        // and whose mode is not BUSINESS. An empty store yields a body with an empty device list.
        for (list in list) {
            if (Authorization2.factory.create(list) is Authorization2.ModernAuthorization || Authorization2.factory.create(
                    list
                ) is Authorization2.LockAuthorization
            ) {
                if (list.smartLockMode != SmartLockMode.BUSINESS) {
                    destination.add(list)
                }
            }
        }

        // Each kept authorization becomes one NukiDevice made of its id and the string form of its
        // deviceType.
        for (element in destination) {
            devices.add(
                NukiDevice(
                    element.nukiId,
                    element.deviceType.toString()
                )
            )
        }

        val data = ClubRegData(devices, Device.current())
        val json = moshi.adapter(ClubRegData::class.java)
            .toJson((data))
        // Encoded as UTF-8 bytes because postUrl sends this array as the raw request body.
        return (json.toByteArray(Charsets.UTF_8))
    }

    val canGoBackInWebView: Boolean
        get() {
            val webView = getBinding().webView
            // Index 0 is the first page loaded after the history was cleared, so true means there
            // is an earlier page to return to.
            return webView.copyBackForwardList().currentIndex > 0
        }
}
