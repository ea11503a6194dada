/*
 * Hosts the web page where the user orders a bridge for free. On creation it looks up the
 * authorization by the id in its navigation arguments. Its view model then fetches a payment state
 * with the order URL and an activation code, and posts the code and the URL. The fragment passes
 * the URL through the shared bridge view model's buildBridgeUrl with the free-order origin, then
 * loads it into a WebView cleared of cookies, cache and storage. A progress bar covers the WebView
 * until a page finishes. The first finished URL containing "#close" navigates to the done screen
 * with the authorization id and the code. Failures show the status text, a retry button and a
 * dialog, and both retry paths call the view model's start again.
 */
package io.obdavia.bridge.initial;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.FreeFragmentArgs;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.TextChangeListener;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeDoorOrderFreeFragment extends BridgeDoorOrderFreeFragmentBase implements View.OnClickListener {

  public static final Logger logger = TaggedLogger.getLogger(BridgeDoorOrderFreeFragment.class, "ui");

  public BridgeDoorOrderFreeViewModel viewModel;
  // the bridge set-up's shared state
  public BridgeViewModel bridgeViewModel;

  public TextView statusText;
  public Button retryButton;
  public ProgressBar progressBar;
  public WebView webView;

  public Authorization device;
  public String bac;
  public FreeFragmentArgs args;
  /**
   * Set on the first #close page, so later finished loads of a #close URL do not navigate a second
   * time.
   */
  public boolean finished = false;

  @SuppressLint("SetJavaScriptEnabled")
  private void configureWebView() {
    webView.getSettings().setJavaScriptEnabled(true);
    CookieManager.getInstance().removeAllCookies(null);
    CookieManager.getInstance().flush();
    webView.clearCache(true);
    webView.clearFormData();
    webView.clearHistory();
    webView.clearSslPreferences();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    WebStorage.getInstance().deleteAllData();

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning the default lets the WebView load every link itself instead of handing it to
        // another app.
        return super.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // Only this fragment's own WebView counts; each finished page reveals it before the #close
        // check.
        if (view.equals(webView)) {
          onPageLoaded(url);
          if (url.contains("#close")) {
            if (!finished) {
              if (logger.isDebugEnabled()) {
                logger.debug("received finished from webview " + url);
              }
              finished = true;
              Bundle bundle = new Bundle();
              // bac is already set here: the view model posts the code before the URL, so it
              // arrives before any page can load.
              bundle.putInt("nuki_id", device.getNukiId());
              bundle.putString("bac", bac);
              getNavController().navigate(ResourceIds9.orderFreeDoneDestination, bundle);
            }
          }
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Load errors are only logged; the page stays as it is and no dialog opens.
        logger.error("received error, url = " + request.getUrl() + ", error = " + error);
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        logger.error("received http error, url = " + request.getUrl() + ", code = " + errorResponse.getStatusCode());
      }

    });
  }


  private void onRetry(DialogInterface dialog, int i) {
    viewModel.start(device);
  }

  private void onCancel(DialogInterface dialog, int i) {
    navigateBack();
  }

  /**
   * Swaps the progress bar for the status text and retry button, then offers the same retry and
   * cancel in a dialog.
   */
  private void showError(Integer detailed, Integer internalError) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      progressBar.setVisibility(View.GONE);
      statusText.setVisibility(View.VISIBLE);
      retryButton.setVisibility(View.VISIBLE);
      DialogBuilder builder = new DialogBuilder(getActivity())
        .setTitle(getString(ResourceIds14.errorTitle))
        .setCounts(detailed, internalError)
        .setPositiveButton(ResourceIds14.retry, this::onRetry)
        .setNegativeButton(ResourceIds14.cancel, this::onCancel);

      builder.show();
    }
  }

  private void handleViewState(Event2<BridgeDoorOrderFreeViewModel.ViewState> viewStateEvent) {
    if (viewStateEvent != null) {
      BridgeDoorOrderFreeViewModel.ViewState viewState = viewStateEvent.getContent();
      if (logger.isDebugEnabled()) {
        logger.debug("handleChangeViewState, state = " + viewState);
      }
      if (viewState != null) {
        // While preparing, only the progress bar is shown.
        if (viewState.getState() == BridgeDoorOrderFreeViewModel.State.STATE_PREPARING_WEBVIEW) {
          retryButton.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
          statusText.setVisibility(View.GONE);
        } else if (viewState.getState() == BridgeDoorOrderFreeViewModel.State.STATE_REQUEST_FAILED) {
          showError(viewState.getDetailedError(), viewState.getInternalError());
        } else if (viewState.getState() == BridgeDoorOrderFreeViewModel.State.STATE_ERROR_UNKNOWN) {
          showError(0, 0);
        }
      }
    }
  }

  @Override
  public void navigateBack() {
    getNavController().navigate(ResourceIds9.cancelDestination);
  }

  /**
   * Runs for each finished page; the WebView stays invisible from loadUrl until here, so the
   * progress bar covers the load.
   */
  public final void onPageLoaded(String url) {
    if (logger.isInfoEnabled()) {
      logger.info("page finished: " + url);
    }
    webView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  public final void handleBacReceived(Event2<String> bacEvent) {
    if (bacEvent == null) {
      showError(0, 0);
      return;
    }
    this.bac = bacEvent.getContent();
  }

  /**
   * A null URL shows the generic error; otherwise the URL gets its origin data from the shared
   * bridge view model before loading.
   */
  public final void handleUrlReceived(Event2<String> urlEvent) {
    String url = urlEvent.getContent();
    if (url == null) {
      showError(0, 0);
      return;
    }
    String checkedUrl = bridgeViewModel.buildBridgeUrl(url, BridgeViewModel.BridgeUtmOrigin.FREE_ORDER);
    webView.loadUrl(checkedUrl);
    webView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Observers are attached here, then the first request is started. Retry calls start again.
    viewModel = new ViewModelProvider(this).get(BridgeDoorOrderFreeViewModel.class);
    bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
    viewModel.getState().observe(getViewLifecycleOwner(), state -> handleViewState(new Event2<>(state)));
    viewModel.getUrlEvent().observe(getViewLifecycleOwner(), url -> handleUrlReceived(new Event2<>(url)));
    viewModel.getBacEvent().observe(getViewLifecycleOwner(), bac -> handleBacReceived(new Event2<>(bac)));
    viewModel.start(device);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // Views are found and the WebView is configured here, before onActivityCreated attaches the
    // observers that use them.
    View view = inflater.inflate(LayoutIds.fragmentBridgeDoorOrderFree, parent, false);
    statusText = view.findViewById(ResourceIds9.statusText);
    retryButton = view.findViewById(ResourceIds9.retryButton);
    progressBar = view.findViewById(ResourceIds9.progressBar);
    webView = view.findViewById(ResourceIds9.webView);
    retryButton.setOnClickListener(this);
    statusText.setOnClickListener(this);
    configureWebView();
    return view;
  }

  @Override
  public void onClick(View view) {
    // The retry button restarts the view model chain; tapping the status text finishes the set-up
    // instead.
    if (view == retryButton) {
      viewModel.start(device);
    }
    if (view == statusText) {
      ((BridgeSetupActivity) getActivity()).finishSetup(true, -1);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onActivityCreated, so device is set when start is first called.
    args = FreeFragmentArgs.fromBundle(getArguments());
    this.device = AuthorizationStore.getById(args.getNukiId());
  }

  @Override
  public void onResume() {
    // Sets the title each time the screen resumes; the host must implement TextChangeListener.
    super.onResume();
    ((TextChangeListener) getActivity()).onTextChanged2(getString(ResourceIds14.orderFreeTitle));
  }
}
