/*
 * Shows a remote-access purchase page for one stored door authorization inside a WebView and
 * reports the outcome to the host activity. onCreate resolves the authorization and PIN from the
 * arguments. onCreateView inflates the layout and calls loadPaymentPage. When the page finally
 * navigates to a URL containing "#close", the raac query value, nukiId and PIN are handed to
 * PurchaseCallback. The host must implement that callback, or attaching fails.
 */
package io.obdavia.ui.fragment.door;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseFragment;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorRemoteAccessPurchaseFragment extends BaseFragment {

    public static final Logger logger = TaggedLogger.getLogger(DoorRemoteAccessPurchaseFragment.class, "ui");
    /**
     * Host activity, cast in onAttach; receives the single purchase result from onPageFinished.
     */
    public PurchaseCallback callback;

    /**
     * Stored authorization looked up by id in onCreate; supplies the payment URL and the door id
     * for the page request.
     */
    public Authorization device = null;

    public WebView webView;
    /**
     * Set to true on the first "#close" page, so repeated onPageFinished calls for that URL report
     * the result only once per fragment instance. The instance, and this flag with it, survives
     * recreation because of setRetainInstance.
     */
    public boolean finished = false;
    /**
     * PIN from the arguments, or the device's stored PIN when the argument key is absent; passed
     * through to the callback unchanged.
     */
    public int securityPin;

    /**
     * Builds the bundle read by onCreate. nukiId must identify a stored authorization, since
     * onCreate dereferences the lookup result straight away.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        final Bundle b = new Bundle();
        b.putInt("nukiId", nukiId);
        b.putInt("securityPin", securityPin);

        return b;
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.remote_access_title);
    }

    @Override
    public int getSubtitleResId() {
        return StringIds.remote_access_description;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Fails at attach time with a message naming the context when the host does not implement
        // PurchaseCallback, rather than at the first result.
        try {
            callback = (PurchaseCallback) context;
        } catch (final ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPaymentPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Wipes cookies, cache, form data, history, SSL choices and web storage before each load,
        // so a payment session does not reuse state left by an earlier one.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes the page come from the network on every load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebStorage.getInstance().deleteAllData();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page signals completion by navigating to a URL containing "#close". For
                // example, ...?raac=X1Y2#close gives raac "X1Y2", and a URL without raac gives
                // null.
                if (url.contains("#close") && !finished) {
                    finished = true;

                    final Uri uri = Uri.parse(url);
                    final String raac = uri.getQueryParameter("raac");
                    if (logger.isDebugEnabled()) {
                        logger.debug("received finished from webview " + url);
                    }

                    callback.onPurchaseResult(nukiId, securityPin, raac);
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                logger.error("received error, url = " + request.getUrl() + ", error = " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                logger.error("received http error, url = " + request.getUrl() + ", code = " + errorResponse.getStatusCode());
            }

            // Returning the default result keeps navigation inside this WebView, so redirects
            // still pass through onPageFinished.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // With device id 42 and a German-Germany default locale, this appends
        // ?sd_nuki_id=42&language=de_DE to the stored payment URL.
        String url = device.getPaymentUrl() + "?sd_nuki_id=" + device.getNukiId() + "&language=" + Locale.getDefault().toString();
        logger.debug("Opening remote access payment page " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its finished flag and device, across configuration changes;
        // only the view is rebuilt.
        setRetainInstance(true);

        final Bundle args = getArguments();
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = device.getNukiId();
        securityPin = args.getInt("securityPin", device.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_door_remote_access_purchase, container, false);

        webView = view.findViewById(ViewIds.web_view);

        // Runs on every view creation, so a rebuilt view loads the page again from a cleared
        // state.
        loadPaymentPage();

        return view;
    }

    /**
     * Must be implemented by the hosting activity; raac is the value taken from the closing URL
     * and may be null.
     */
    public interface PurchaseCallback {

        void onPurchaseResult(final int nukiId, final int securityPin, final String raac);
    }

}
