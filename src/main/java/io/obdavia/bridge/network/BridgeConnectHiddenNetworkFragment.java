/*
 * Lets the user join a Wi-Fi network that must be named by hand: they type its SSID, pick a
 * security option, enter a password and, when the advanced toggle is off, give a manual IP,
 * gateway and DNS. Each setting view reports back through one of the listener interfaces. The
 * fragment stores the value as that view's summary, and updateConnectButton works out again
 * whether the connect button may be pressed. A click builds a BridgeWifiNetwork from those
 * summaries and hands it to the BridgeWifiConnector created in onResume. Results and state events
 * reach that connector through HiddenResultReceiver only between onResume and onPause, and the
 * connector answers through the ConnectCallback methods, which show progress, show errors or
 * navigate on.
 */
package io.obdavia.bridge.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import io.obdavia.ArrayIds;
import io.obdavia.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.SupportMailSender;
import io.obdavia.DialogBuilder;
import io.obdavia.TextChangeListener;
import io.obdavia.core.communication.event.bridge.BridgeConnectionStateChangedEvent;
import io.obdavia.core.communication.result.bridge.BridgeWifiConnectResult;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.PasswordSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * One fragment instance is registered as listener on several views of the same type, so every
 * listener method first compares the reporting view with its field before acting.
 */
public class BridgeConnectHiddenNetworkFragment extends BaseFragment implements
    View.OnClickListener,
    ToggleSettingView.OnToggleCheckedListener,
    TextInputSettingView.OnTextEnteredListener,
    ChoiceSettingView.OnChoiceListener,
    PasswordSettingView.OnTextEnteredListener,
    BridgeWifiConnector.ConnectCallback {

    public static final Logger logger = TaggedLogger.getLogger(BridgeConnectHiddenNetworkFragment.class, "ui");

    /**
     * Option labels loaded in onViewCreated and null until then; parseSecurityType reads positions
     * 1 to 3, so the array needs at least four entries or that method throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] securityOptions = null;
    public Button connectButton;
    /**
     * Replaced by a new connector on every onResume, so the receiver and the click handler always
     * talk to the connector made for the current resume.
     */
    public BridgeWifiConnector connection;
    public InputMethodManager inputMethodManager;
    public BridgeViewModel bridgeViewModel;
    /**
     * Created and registered in onResume, unregistered in onPause; the two calls must stay paired
     * or the local broadcast manager keeps a receiver for a paused screen.
     */
    public HiddenResultReceiver resultReceiver;
    public ProgressDialog progressDialog;
    public ToggleSettingView advancedToggle = null;
    public TextInputSettingView ipAddressSetting = null;
    public TextInputSettingView dnsSetting = null;
    public TextInputSettingView gatewaySetting = null;
    public TextInputSettingView ssidSetting = null;
    public ChoiceSettingView securitySetting = null;
    public PasswordSettingView passwordSetting = null;

    /**
     * Checks run in priority order and each failing one sets its own label and returns. An empty
     * SSID disables the button first. Then any security option other than the one whose label
     * equals the Hx string needs a non-empty password. Example: SSID "Garage", a secured option,
     * password "" gives a disabled button with the sF label; with password "x" it becomes enabled
     * with the wF label.
     */
    private void updateConnectButton() {
        if(ssidSetting.getSummary().length() == 0) {
            connectButton.setEnabled(false);
            connectButton.setText(getString(ResourceIds14.D7));
            return;
        }
        // The Hx label is the same one onChoiceSelected uses to hide the password field, so every
        // option that shows the field also requires it to be filled.
        if(!securitySetting.getSummary().equals(getString(ResourceIds14.Hx))) {
            if(passwordSetting.getSummary().length() == 0) {
                connectButton.setEnabled(false);
                connectButton.setText(getString(ResourceIds14.sF));
                return;
            }
        }
        connectButton.setEnabled(true);
        connectButton.setText(getString(ResourceIds14.wF));
    }

    @Override
    public void onConnectStarted() {
        // Keeps at most one progress dialog: a repeated start while one is showing reuses it
        // instead of stacking another. The dialog is indeterminate and not cancelable, so it stays
        // until a callback dismisses it.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.gB), true, false);
        }
    }

    /**
     * Positive-button handler of the auth error dialog: it sends a bridge defect mail carrying the
     * error code, the operation value and the firmware version from the shared view model's
     * authorization; dialog and which are not used.
     */
    public final void onRetryClicked(final int errorCode, final int reportErrorDuringOperation, DialogInterface dialog, int which) {
        SupportMailSender mailSender = new SupportMailSender();
        mailSender.sendBridgeDefectMail(getActivity(), errorCode, reportErrorDuringOperation, true, bridgeViewModel.authorization.getFirmwareVersion());
    }

    @Override
    public void onAuthError(final int errorCode, final int reportErrorDuringOperation) {
        // Callbacks may arrive after the activity is gone or finishing; in that case nothing is
        // shown, and the progress dialog is left untouched too.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The operation value is shown as the dialog's secondary count and is also passed to
            // the mail report if the positive button is pressed.
            new DialogBuilder(getActivity())
                .setSecondaryCount(reportErrorDuringOperation)
                .setTitle(ResourceIds14.i7)
                .setPositiveButton(ResourceIds14.h7, (dialog, which) ->
                    onRetryClicked(errorCode, reportErrorDuringOperation, dialog, which)
                )
                .setNegativeButton(ResourceIds14.bN, null)
                .show();
        }
    }

    // Checked toggle means automatic configuration, so the manual IP fields are hidden
    public final void setManualFieldsVisible(boolean automaticViaDHCP) {
        // GONE rather than INVISIBLE, so hidden fields take no layout space; their summaries stay
        // set, and onClick reads them only when the toggle is unchecked.
        if(!automaticViaDHCP) {
            ipAddressSetting.setVisibility(View.VISIBLE);
            gatewaySetting.setVisibility(View.VISIBLE);
            dnsSetting.setVisibility(View.VISIBLE);
        } else {
            ipAddressSetting.setVisibility(View.GONE);
            gatewaySetting.setVisibility(View.GONE);
            dnsSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the help page whose index came with the error; requireActivity throws
     * IllegalStateException if the fragment has been detached by the time the button is pressed.
     */
    public final void onErrorOkClicked(Integer helpPageIndex, DialogInterface dialog, int which) {
        new HelpLauncher().launch(requireActivity(), helpPageIndex);
    }

    /**
     * Shared body of showConnectErrorDialog and showValidationError, both of which pass icon 0,
     * meaning no icon. The dialog starts with a plain OK button. When a help page index is given,
     * a help button that opens that page is set as the positive button after the OK, together with
     * a negative button.
     */
    @Override
    public void showConnectError(int icon, int title, int primaryCount, int secondaryCount, final Integer helpPageIndex) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            DialogBuilder builder = new DialogBuilder(getActivity())
                .setTitle(title)
                .setCounts(primaryCount, secondaryCount)
                .setPositiveButton(android.R.string.ok, null);

            if (icon != 0) {
                builder.setIcon(icon);
            }
            if (helpPageIndex != null) {
                builder.setPositiveButton(ResourceIds14.jN, (dialog, which) ->
                    onErrorOkClicked(helpPageIndex, dialog, which)
                ).setNegativeButton(ResourceIds14.bN, null);
            }

            builder.show();
        }
    }

    /**
     * Error dialog without an icon; a null help page index yields the plain OK variant.
     */
    @Override
    public void showConnectErrorDialog(int title, int primaryCount, int secondaryCount, Integer helpPageIndex) {
        showConnectError(0, title, primaryCount, secondaryCount, helpPageIndex);
    }

    /**
     * Used for rejected address entries: title only, both counts 0, no help page; through
     * showConnectError it also dismisses any progress dialog.
     */
    @Override
    public void showValidationError(int title) {
        showConnectErrorDialog(title, 0, 0, null);
    }

    /**
     * Success path: dismisses the progress dialog, then moves to the rp navigation destination.
     */
    @Override
    public void onConnectionEstablished() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        getNavigator().navigate(ResourceIds9.rp);
    }

    /**
     * Only the security choice is handled. pos indexes securityOptions: it is stored back as the
     * view's selection, the password field is hidden for the option whose label equals the Hx
     * string and shown for every other, and the button is recomputed because the password
     * requirement may have changed.
     */
    @Override
    public void onChoiceSelected(ChoiceSettingView choice, int pos) {
        if(choice.equals(securitySetting)) {
            securitySetting.setChoices(securityOptions, pos);
            if(securityOptions[pos].equals(getString(ResourceIds14.Hx))) {
                passwordSetting.setVisibility(View.GONE);
            } else {
                passwordSetting.setVisibility(View.VISIBLE);
            }
            updateConnectButton();
        }
    }

    /**
     * Builds a fresh network on every click from the current summaries. The toggle's checked state
     * is stored as autoConnect and also picks the route: checked goes to startConnect, unchecked
     * to applyNetworkData with the IP, DNS and gateway summaries in that argument order. The
     * password summary is copied even while the password field is hidden.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(connectButton)) {
            BridgeWifiNetwork selectedNetwork = new BridgeWifiNetwork();
            selectedNetwork.setSsid(ssidSetting.getSummary());
            selectedNetwork.setAutoConnect(advancedToggle.isChecked());
            selectedNetwork.setType(parseSecurityType(securitySetting.getSummary()));
            selectedNetwork.setPassword(passwordSetting.getSummary());
            if(selectedNetwork.isAutoConnect()) {
                connection.startConnect(selectedNetwork);
            } else {
                connection.applyNetworkData(selectedNetwork, ipAddressSetting.getSummary(), dnsSetting.getSummary(), gatewaySetting.getSummary());
            }
        }
    }

    /**
     * Binds the views and the activity-scoped BridgeViewModel, so this screen shares its
     * authorization with other fragments of the same activity. Only the button listener is set
     * here; the other listeners are attached in onViewCreated, after all these fields exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.N0, container, false);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);

        ipAddressSetting = (TextInputSettingView)layout.findViewById(ResourceIds9.J4);
        gatewaySetting = (TextInputSettingView)layout.findViewById(ResourceIds9.bc);
        dnsSetting = (TextInputSettingView)layout.findViewById(ResourceIds9.Ik);
        advancedToggle = (ToggleSettingView)layout.findViewById(ResourceIds9.r9);
        ssidSetting = (TextInputSettingView)layout.findViewById(ResourceIds9.lr);
        securitySetting = (ChoiceSettingView)layout.findViewById(ResourceIds9.Rn);
        passwordSetting = (PasswordSettingView)layout.findViewById(ResourceIds9.im);
        connectButton = (Button)layout.findViewById(ResourceIds9.Mk);
        connectButton.setOnClickListener(this);

        // Used by onTextEntered to toggle the soft keyboard after each entry.
        this.inputMethodManager = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return layout;
    }

    /**
     * Removes the receiver registered in onResume, so broadcasts sent while the screen is paused
     * are not delivered to it.
     */
    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(this.getActivity());
        localBroadcastHelper.unregisterReceiver(this.resultReceiver);
    }

    /**
     * Each resume makes a new connector and a new receiver. The connector gets its authorization
     * before the receiver is registered, so the first delivered result already finds it
     * configured. The host activity must implement TextChangeListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((TextChangeListener)this.getActivity()).onTextChanged2(getString(ResourceIds14.b7));

        this.connection = new BridgeWifiConnector(this, communicationEndpoint);
        this.connection.setAuthorization(bridgeViewModel.authorization);

        this.resultReceiver = new HiddenResultReceiver();

        // Two actions are subscribed, connect results and connection state changes;
        // HiddenResultReceiver dispatches both to the connector.
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT");
        filter.addAction("io.obdavia.EVENT_BRIDGE_CONNECTION_STATE_CHANGED");

        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(this.getActivity());
        localBroadcastHelper.registerReceiver(this.resultReceiver, filter);
    }

    /**
     * One handler serves all four text settings, as separate ifs compared with equals. The SSID is
     * stored without checks and the button is recomputed. For the three address fields an invalid
     * IPv4 entry shows an error and leaves the previous summary in place, so onClick still sends
     * the last valid value. The keyboard toggle at the end runs for every entry.
     */
    @Override
    public void onTextEntered(TextInputSettingView setting, String value) {
        if(setting.equals(ssidSetting)) {
            ssidSetting.setSummary(value);
            updateConnectButton();
        }
        if(setting.equals(ipAddressSetting)) {
            if(!BridgeWifiNetwork.isValidIpv4(value)) {
                showValidationError(ResourceIds14.I7);
            } else {
                ipAddressSetting.setSummary(value);
            }
        }
        if(setting.equals(gatewaySetting)) {
            if(!BridgeWifiNetwork.isValidIpv4(value)) {
                showValidationError(ResourceIds14.G7);
            } else {
                gatewaySetting.setSummary(value);
            }
        }
        if(setting.equals(dnsSetting)) {
            if(!BridgeWifiNetwork.isValidIpv4(value)) {
                showValidationError(ResourceIds14.J7);
            } else {
                dnsSetting.setSummary(value);
            }
        }
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * enabled is passed straight on as the automatic flag, so a checked toggle hides the manual
     * address fields.
     */
    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean enabled) {
        if(setting.equals(advancedToggle)) {
            setManualFieldsVisible(enabled);
        }
    }

    /**
     * Runs after onCreateView, so every setting field is bound. Security starts at option 0 and
     * the toggle starts checked, so a fresh screen shows no manual address fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ssidSetting.setLayout(LayoutIds.l7);
        passwordSetting.setLayout(LayoutIds.k7);
        // Masks how the password summary is displayed in the setting view.
        passwordSetting.setSummaryDisplayMode(new PasswordTransformationMethod());
        this.securityOptions = getActivity().getResources().getStringArray(ArrayIds.U);
        securitySetting.setChoices(this.securityOptions, 0);
        ipAddressSetting.setLayout(LayoutIds.W7);
        gatewaySetting.setLayout(LayoutIds.K7);
        dnsSetting.setLayout(LayoutIds.y8);

        ipAddressSetting.setOnTextEnteredListener(this);
        gatewaySetting.setOnTextEnteredListener(this);
        dnsSetting.setOnTextEnteredListener(this);

        // The listener is attached only after the toggle is set, so this initial check cannot
        // reach onToggleChecked; the explicit call below applies the matching visibility instead.
        advancedToggle.setToggleChecked(true);
        advancedToggle.setOnToggleCheckedListener(this);
        setManualFieldsVisible(advancedToggle.isChecked());
        ssidSetting.setOnTextEnteredListener(this);
        passwordSetting.setOnTextEnteredListener(this);

        securitySetting.setOnChoiceListener(this);

        // Runs the SSID setting's own click handling as soon as the screen opens; the SSID is the
        // first value the connect button requires.
        ssidSetting.callOnClick();
    }

    /**
     * Password entries arrive here rather than in the TextInputSettingView overload. The value is
     * stored without validation and the button is recomputed, with no keyboard toggle.
     */
    @Override
    public void onTextEntered(PasswordSettingView setting, String value) {
        if(setting.equals(passwordSetting)) {
            passwordSetting.setSummary(value);
            updateConnectButton();
        }
    }

    // The security type is the index of the selected option; anything unmatched counts as 0
    private byte parseSecurityType(String s) {
        // Labels are compared by text against fixed positions. Example: with four options,
        // choosing the label at index 2 returns 2. If two positions carry the same label, the
        // lower index wins.
        if(s.equals(this.securityOptions[1])) {
            return 1;
        }
        if(s.equals(this.securityOptions[2])) {
            return 2;
        }
        if(s.equals(this.securityOptions[3])) {
            return 3;
        }
        return 0;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * An inner class, so it reaches the fragment's current connection. Dispatch keys on the intent
     * action, and the payload is read from the "result" or "event" extra to match it.
     */
    public class HiddenResultReceiver extends BroadcastReceiver {
        public HiddenResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(logger.isInfoEnabled()) {
                logger.info("received intent " + intent.getAction());
            }
            if("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT".equals(intent.getAction())) {
                connection.onConnectResult((BridgeWifiConnectResult)intent.getParcelableExtra("result"));
            }
            if("io.obdavia.EVENT_BRIDGE_CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                connection.onConnectionStateEvent((BridgeConnectionStateChangedEvent)intent.getParcelableExtra("event"));
            }
        }
    }
}
