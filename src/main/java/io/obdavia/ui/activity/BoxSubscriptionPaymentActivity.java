/*
 * Shows a subscription payment page for one authorization inside a WebView. onCreate takes the
 * authorization and a security PIN from saved state or from the launch intent, then builds the
 * views and sets up the WebView. Each onResume asks PaymentDataLoader for a payment URL and loads
 * it. Loader errors go to ErrorHandler or a retry dialog, and a wrong PIN opens a PIN prompt that
 * starts the load again with the new PIN. paymentUrl is shared by the loader callback and the
 * WebView client, which only acts on pages under that URL and finishes the activity on a "/pay/"
 * page whose fragment is "close".
 */
package io.obdavia.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.obdavia.ErrorHandler;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.PaymentDataLoader;
import io.obdavia.PinDialogHelper;
import io.obdavia.R;
import io.obdavia.AppBootstrapper;
import io.obdavia.BaseActivity;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import java.io.File;

public class BoxSubscriptionPaymentActivity extends BaseActivity {
    private static final Logger logger = TaggedLogger.getLogger(BoxSubscriptionPaymentActivity.class, "ui");

    /**
     * PIN sent with the payment-data request. It is 0 when neither the extras nor the stored
     * authorization supply one, and onPinEntered replaces it.
     */
    private short securityPin;
    private Authorization nuki;
    private boolean restoringState = false;
    /**
     * Last URL from the loader. The WebView client uses it as a prefix to decide which
     * page-finished and HTTP-error events belong to the payment site.
     */
    private String paymentUrl;
    private CommunicationServiceEndpoint apiClient;

    private View loadingContainer;
    private WebView webView;

    /**
     * Builds the launch intent with the same extra keys that onCreate reads.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static Intent createIntent(Context ctx, int nukiId, short pin) {
        Intent intent = new Intent(ctx, BoxSubscriptionPaymentActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("securityPin", pin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("restoring from saved instance state");
            }
            // Id 0 is the fallback when the key is missing. The PIN falls back to the stored
            // authorization's PIN, or to 0 when no authorization was found. A null authorization
            // is caught by the shared check below.
            nuki = AuthorizationStore.getById(savedInstanceState.getInt("nukiId", 0));
            securityPin = savedInstanceState.getShort("securityPin", (short) (nuki != null ? nuki.getSecurityPin() : 0));
            // Tells onResume that the activity was recreated from saved state.
            restoringState = true;
        } else {
            Intent intent = getIntent();
            // Without an intent there is no authorization id to look up, so the activity closes
            // before any view is built.
            if (intent == null) {
                logger.warn("no intent given for subscription payment activity");
                finish();
                return;
            }

            nuki = AuthorizationStore.getById(intent.getIntExtra("nukiId", 0));
            securityPin = intent.getShortExtra("securityPin", (short) (nuki != null ? nuki.getSecurityPin() : 0));
        }

        // Both branches end here, so an unknown id from either source finishes the activity before
        // the endpoint or views are created.
        if (nuki == null) {
            logger.warn("authorization is unknown!");
            finish();
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("onCreate, nukiId = " + nuki.getNukiId());
        }

        // setupWebView configures the view that initViews looks up, so initViews must run first.
        apiClient = new CommunicationServiceEndpoint(this);
        initViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // apiClient stays null when onCreate returned early, which is why the null check is
        // needed.
        if (apiClient != null) {
            apiClient.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (logger.isTraceEnabled()) {
            logger.trace("onSaveInstanceState");
        }
        // Writes the same keys that onCreate reads back when the activity is recreated.
        savedInstanceState.putInt("nukiId", nuki.getNukiId());
        savedInstanceState.putShort("securityPin", securityPin);
        savedInstanceState.putString("paymentUrl", paymentUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit passes through here, including those from callbacks and dialogs, so all of
        // them use the slide animations.
        overridePendingTransition(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, and only closes the activity when there is
        // no page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_box_subscription_payment);
        loadingContainer = findViewById(R.id.loading_container);
        webView = findViewById(R.id.browser);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        File cacheDir = getCacheDir();
        // If there is no cache directory, the path is built from the files directory. A separator
        // is added before the package name.
        String cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : getBaseContext().getFilesDir().getPath() + "/" + getPackageName() + "/cache";
        // JavaScript and an app cache at cachePath are turned on. Offscreen pre-rastering is
        // applied only on API 23 and above.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCachePath(cachePath);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(true);
        }
        try {
            // Appends the app's agent token to the default user agent. If this fails, the failure
            // is logged and the default agent stays.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + AppBootstrapper.USER_AGENT);
        } catch (Exception e) {
            logger.warn("unable to set user agent: " + e.getMessage());
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Maps page console levels to logger levels: TIP goes to trace, DEBUG to debug,
                // LOG to info, WARNING to warn and ERROR to error. Returning true marks every
                // message as handled.
                if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.TIP)) {
                    if (logger.isTraceEnabled()) {
                        logger.trace(consoleMessage.message());
                    }

                } else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.DEBUG)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(consoleMessage.message());
                    }

                } else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.LOG)) {
                    if (logger.isInfoEnabled()) {
                        logger.info(consoleMessage.message());
                    }

                } else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.WARNING)) {
                    logger.warn(consoleMessage.message());

                } else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
                    logger.error(consoleMessage.message());
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // getUrl|getStatusCode requires API 21
                    logger.error("received http error, url = " + request.getUrl() + ", code = " + errorResponse.getStatusCode());
                }
                // Errors on requests outside paymentUrl are only logged. A request whose URL
                // begins with paymentUrl, such as a stylesheet under that path, hides the spinner
                // and opens the retry dialog.
                if (request.getUrl().toString().startsWith(paymentUrl) && view.equals(webView)) { // check for payment site to make sure we don't swallow third-party errors
                    onPageLoadError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (logger.isInfoEnabled()) {
                    logger.info("page finished: " + url);
                }
                // make sure the correct browser view triggered the event
                if (view.equals(webView)) {
                    handlePageFinished(url);
                }
            }
        });
    }

    /**
     * Each resume fetches a fresh payment URL, including the first resume after recreation.
     */
    @Override
    public void onResume() {
        super.onResume();

        // clear the flag once right after restoring from saved state; the page is reloaded
        if (restoringState) {
            if (logger.isDebugEnabled()) {
                logger.debug("restored-flag was set");
            }
            restoringState = false;
        }

        // A fresh URL is requested on every resume, so returning to the activity reloads the
        // payment page.
        loadPaymentData();
    }

    private void loadPaymentData() {
        if (logger.isInfoEnabled()) {
            logger.info("start loading payment data from api");
        }
        // The spinner stays up until handlePageFinished, onPageLoadError or an error callback
        // changes the visibility.
        setLoadingVisible(true);
        PaymentDataLoader loader = new PaymentDataLoader(this, apiClient);
        loader.load(nuki, securityPin, new PaymentDataLoader.Callback() {
            @Override
            public void onPaymentUrl(String url) {
                if (logger.isInfoEnabled()) {
                    logger.info("received payment url, url = " + url);
                }
                // Stored before loading, so the WebView client's prefix checks compare against the
                // new URL.
                paymentUrl = url;
                webView.loadUrl(paymentUrl);
            }

            @Override
            public void onApiError(int detailedError) {
                logger.warn("failed to load payment data from api, detailedError = " + detailedError);
                hideAllViews();
                // When ErrorHandler.handle returns true, the retry dialog is skipped. The callback
                // passed in finishes the activity.
                if (ErrorHandler.handle(BoxSubscriptionPaymentActivity.this, nuki, detailedError, () -> closeActivity())) {
                    return;
                }
                showRetryDialog();
            }

            private void closeActivity() {
                finish();
            }

            @Override
            public void onWrongPin() {
                if (logger.isDebugEnabled()) {
                    logger.debug("received onWrongPin when loading payment data from api");
                }
                hideAllViews();

                // The third argument tells the PIN dialog whether a nonzero PIN was already in
                // use.
                PinDialogHelper.show(BoxSubscriptionPaymentActivity.this, false, securityPin != 0, new PinDialogHelper.KeypadPermissionCallback() {
                    @Override
                    public void onPinEntered(short oldPin, short newPin, boolean changeNukiPin) {
                        // The new PIN is used for this activity's requests. It is saved to the
                        // authorization only when changeNukiPin is true, and then the load starts
                        // again.
                        securityPin = newPin;
                        if (changeNukiPin) {
                            nuki.setSecurityPin(newPin);
                            AuthorizationStore.save(nuki);
                        }
                        loadPaymentData();
                    }

                    @Override
                    public void onPinFailed() {
                        if (logger.isDebugEnabled()) {
                            logger.debug("loadPaymentData: onWrongPin: failed to read pin");
                        }
                        // The retry dialog reloads with the unchanged PIN.
                        showRetryDialog();
                    }

                    @Override
                    public void onCancelled() {
                        if (logger.isDebugEnabled()) {
                            logger.debug("loadPaymentData: onWrongPin: user canceled");
                        }
                        finish();
                    }
                });
            }
        });
    }

    private void setLoadingVisible(boolean loading) {
        // Exactly one of the WebView and the spinner is visible. hideAllViews hides both, so an
        // error dialog appears over an empty screen.
        webView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void hideAllViews() {
        webView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
    }

    private void onPageLoadError() {
        logger.error("subscription payment: page load error occurred");
        setLoadingVisible(false);
        showRetryDialog();
    }

    private void showRetryDialog() {
        // The dialog cannot be dismissed, so the user must choose retry, which loads again with
        // the current PIN, or cancel, which finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.box_manage_subscription_dialog_error_webview_load)
                .setPositiveButton(R.string.text_dialog_retry, (AlertDialog.OnClickListener) (dialog, id) -> BoxSubscriptionPaymentActivity.this.onRetryClicked(dialog, id))
                .setNegativeButton(android.R.string.cancel, (AlertDialog.OnClickListener) (dialog, id) -> BoxSubscriptionPaymentActivity.this.onCancelClicked(dialog, id))
                .setCancelable(false)
                .show();
    }

    private void onRetryClicked(DialogInterface dialog, int id) {
        loadPaymentData();
    }

    private void onCancelClicked(DialogInterface dialog, int id) {
        finish();
    }

    private void handlePageFinished(String url) {
        if (!url.startsWith(paymentUrl)) {
            return; // ignore pages outside the payment site
        }

        // Only pages under the payment URL reach this point, and each one ends the loading state.
        setLoadingVisible(false);

        Uri uri = Uri.parse(url);
        // For example, a finished URL with path "/pay/abc" and fragment "close" finishes the
        // activity. The same path with no fragment leaves the page open.
        if (uri.getPath().startsWith("/pay/")) { // make sure path is payment related
            // The encoded fragment must equal "close" exactly. Any other fragment, or none, does
            // nothing.
            String fragment = uri.getEncodedFragment();
            if ("close".equals(fragment)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("received page load for payment close url: " + url);
                }
                finish();
            }
        }
    }
}
