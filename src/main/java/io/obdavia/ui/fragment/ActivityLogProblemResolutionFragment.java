/*
 * Shows the resolution web page for one activity log problem inside a WebView and keeps the user
 * on that single page. The page address and a lock id come from the arguments or the saved state
 * through readArguments. Each resume reloads the page unless restoredFlag is set. The WebView
 * clients call back into the fragment through the static helpers: a finished load reveals the
 * page, a failed load of the resolution page opens a retry/cancel dialog, and a link to any other
 * address goes to the external opener. errorShown and loadErrorDialog together track whether an
 * error is on screen.
 */
package io.obdavia.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.AppBootstrapper;
import androidx.navigation.Navigation;
import io.obdavia.DialogBuilder;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ActivityLogProblemResolutionFragment extends PinRequestFragment {

	public static final Logger logger = TaggedLogger.getLogger(ActivityLogProblemResolutionFragment.class,
			"ui");

	/** The resolution page of one activity log problem; readArguments takes both values back. */
	public static ActivityLogProblemResolutionFragment newInstance(int nukiId, String resolutionUrl) {
		ActivityLogProblemResolutionFragment fragment = new ActivityLogProblemResolutionFragment();
		Bundle args = new Bundle();
		args.putInt("nukiId", nukiId);
		args.putString("resolutionUrl", resolutionUrl);
		fragment.setArguments(args);
		return fragment;
	}

	public WebView webView;
	public View progressView;

	public Authorization nuki = null;
	public String resolutionUrl;

	/**
	 * Set outside this file; when true, the next onResume clears it and skips the reload.
	 */
	public boolean restoredFlag = false;
	/**
	 * True from a load error until the next reloadPage; while true, a finished page stays hidden.
	 */
	public boolean errorShown = false;

	/** The load error dialog currently shown, if any. */
	private DialogInterface loadErrorDialog = null;

	/**
	 * Dismisses and forgets the current error dialog, so reloading or a second error never leaves
	 * two dialogs open.
	 */
	private void dismissLoadErrorDialog() {
		if (loadErrorDialog != null) {
			loadErrorDialog.dismiss();
			loadErrorDialog = null;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setOffscreenPreRaster(true);
		try {
			// Appends the app's own agent token to the default string; if this fails it is only
			// logged and pages load with the default agent.
			settings.setUserAgentString(settings.getUserAgentString() + " " + AppBootstrapper.USER_AGENT);
		} catch (Exception e) {
			logger.warn("unable to set user agent: " + e.getMessage());
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Maps page console levels onto the logger: TIP to trace, DEBUG to debug, LOG to
				// info, WARNING to warn and ERROR to error; other levels are dropped.
				if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.TIP)) {
					if (getLogger().isTraceEnabled()) {
						getLogger().trace(consoleMessage.message());
					}
				} else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.DEBUG)) {
					if (getLogger().isDebugEnabled()) {
						getLogger().debug(consoleMessage.message());
					}
				} else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.LOG)) {
					if (getLogger().isInfoEnabled()) {
						getLogger().info(consoleMessage.message());
					}
				} else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.WARNING)) {
					getLogger().warn(consoleMessage.message());
				} else if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
					getLogger().error(consoleMessage.message());
				}
				// Returning true marks the message as handled, so the WebView does not log it
				// itself.
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Callbacks from any other WebView are ignored.
				if (view.equals(getWebView(ActivityLogProblemResolutionFragment.this))) {
					notifyPageFinished(ActivityLogProblemResolutionFragment.this, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

				getLogger().error("received error, url = " + request.getUrl() + ", error = " + error);

				String url = request.getUrl().toString();
				// Unlike shouldOverrideUrlLoading, this is a prefix match, so an error on the
				// resolution url with extra path or query text also counts as a failed load;
				// errors from other addresses are only logged.
				if (url.startsWith(getResolutionUrl(ActivityLogProblemResolutionFragment.this))
						&& view.equals(getWebView(ActivityLogProblemResolutionFragment.this))) {
					notifyLoadError(ActivityLogProblemResolutionFragment.this);
				}

			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
			                                WebResourceResponse errorResponse) {

				getLogger().error("received http error, url = " + request.getUrl() + ", code = "
						+ errorResponse.getStatusCode());

				String url = request.getUrl().toString();
				if (url.startsWith(getResolutionUrl(ActivityLogProblemResolutionFragment.this))
						&& view.equals(getWebView(ActivityLogProblemResolutionFragment.this))) {
					notifyLoadError(ActivityLogProblemResolutionFragment.this);
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				String url = request.getUrl().toString();

				// only the resolution page itself is shown here, any other url is handed over
				if (!getResolutionUrl(ActivityLogProblemResolutionFragment.this).equals(url)) {
					if (getLogger().isDebugEnabled()) {
						getLogger().debug("blocked loading url: " + url);
					}
					notifyBlockedUrl(ActivityLogProblemResolutionFragment.this, url);
					// True cancels the in-view navigation once the external opener has been asked
					// to open it.
					return true;
				}

				return super.shouldOverrideUrlLoading(view, request);
			}

		});
	}

	private void handlePageFinished(String url) {
		if (logger.isInfoEnabled()) {
			logger.info("page finished: " + url);
		}

		// Once the error dialog is up, a later finish callback must not reveal the WebView behind
		// it.
		if (errorShown) {
			return;
		}

		webView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Takes a bundle built by newInstance or by onSaveInstanceState, which use the same two keys;
	 * a null bundle leaves the current fields as they are.
	 */
	private void readArguments(@Nullable Bundle args) {
		if (args == null) {
			return;
		}
		// The stored id selects the authorization, and nukiId is then taken from that
		// authorization.
		nuki = AuthorizationStore.getById(args.getInt("nukiId"));
		nukiId = nuki.getNukiId();
		resolutionUrl = args.getString("resolutionUrl");
	}

	@Override
	public CharSequence getScreenTitle() {
		return getString(ResourceIds14.title_activity_log_problem_resolution);
	}

	public final void onRetryClicked(DialogInterface dialog, int which) {
		reloadPage();
	}

	public final void onCancelClicked(DialogInterface dialog, int which) {
		Navigation.findNavController(requireActivity(), ResourceIds9.nav_host_fragment).popBackStack();
	}

	/**
	 * Clears any error state before loading, so the finish callback for this load can reveal the
	 * page.
	 */
	public final void reloadPage() {

		if (logger.isDebugEnabled()) {
			logger.debug("loading url " + resolutionUrl);
		}

		errorShown = false;
		dismissLoadErrorDialog();

		progressView.setVisibility(View.VISIBLE);
		webView.loadUrl(resolutionUrl);
		// INVISIBLE, not GONE, keeps the WebView in the layout while it loads behind the progress
		// view; handlePageFinished swaps the two.
		webView.setVisibility(View.INVISIBLE);

	}

	/**
	 * Hides both the page and the progress view, so only the dialog is left on screen.
	 */
	public final void showLoadErrorDialog() {
		errorShown = true;
		webView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);

		dismissLoadErrorDialog();
		// Not cancelable, so the dialog only closes through Retry, which reloads, or Cancel, which
		// pops this screen off the navigation back stack.
		loadErrorDialog = new DialogBuilder(getActivity()).setTitle(ResourceIds14.activity_log_problem_load_error)
				.setPositiveButton(ResourceIds14.retry, (d, w) -> onRetryClicked(d, w))
				.setNegativeButton(android.R.string.cancel, (d, w) -> onCancelClicked(d, w))
				.setCancelable(false)
				.show();
	}

	public final void openExternalUrl(String url) {
		HelpLauncher launcher = new HelpLauncher();
		launcher.openUrl(getActivity(), url);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With a null saved state this returns at once and keeps what onCreate read from the
		// arguments.
		readArguments(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields, such as resolutionUrl and the dialog reference,
		// across configuration changes.
		setRetainInstance(true);
		// Saved state wins over the arguments, because both carry the same keys.
		readArguments(savedInstanceState != null ? savedInstanceState : getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_activity_log_problem_resolution, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (restoredFlag) {
			if (logger.isDebugEnabled()) {
				logger.debug("restored-flag was set");
			}
			restoredFlag = false;
			return;
		}
		reloadPage();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the keys newInstance uses, so readArguments can restore from either
		// bundle.
		outState.putInt("nukiId", nuki.getNukiId());
		outState.putString("resolutionUrl", resolutionUrl);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressView = view.findViewById(ResourceIds9.progress);
		webView = view.findViewById(ResourceIds9.web_view);
		// Kept hidden until the first page finishes loading.
		webView.setVisibility(View.INVISIBLE);
		setUpWebView();
	}

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * These static helpers route the anonymous WebView client callbacks to the instance's fields
	 * and methods.
	 */
	public static void notifyLoadError(ActivityLogProblemResolutionFragment instance) {
		instance.showLoadErrorDialog();
	}

	public static String getResolutionUrl(ActivityLogProblemResolutionFragment instance) {
		return instance.resolutionUrl;
	}

	public static WebView getWebView(ActivityLogProblemResolutionFragment instance) {
		return instance.webView;
	}

	public static void notifyPageFinished(ActivityLogProblemResolutionFragment instance, String url) {
		instance.handlePageFinished(url);
	}

	public static void notifyBlockedUrl(ActivityLogProblemResolutionFragment instance, String url) {
		instance.openExternalUrl(url);
	}

    /** The host's part of the problem resolution screen: each resolution the screen offers for an activity log problem. */
    public interface Listener {
        void onStartCalibration(int nukiId);
        void onCheckFirmwareUpdate(int nukiId);
        void onForceCalibrationUpdate(int nukiId, int securityPin);
        void onResolveDoorSensorJammed(int nukiId);
        void onShowDeviceUpdateTime(int nukiId);
        void onShowKeyturnerTuning(int nukiId);
        void onEnableWifi();
        void onRequestLocationSettings();
        void onRequestLocationPermissions();
        void onShowSmartActionCenter(int nukiId);
        void onShowConnectionInfo(int nukiId);
    }
}
