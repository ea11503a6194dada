/*
 * Joins a network that was chosen on another screen. onResume takes the network from the
 * activity's BridgeViewModel, builds a BridgeWifiConnector and registers ConnectResultReceiver,
 * then updateStatus shapes the screen around whether the network is secured. For a secured network
 * a TextWatcher on the password field keeps the connect button enabled only while text is present.
 * A click writes the password and the advanced toggle into the network object and starts either an
 * automatic connect or one with manual addresses. The connector answers through the
 * ConnectCallback methods, which handle the progress dialog, error dialogs and the navigation
 * taken on success.
 */
package io.obdavia.bridge.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.obdavia.BaseFragment;
import io.obdavia.CommunicationServiceHost;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.SupportMailSender;
import io.obdavia.TextChangeListener;
import io.obdavia.core.communication.event.bridge.BridgeConnectionStateChangedEvent;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeWifiConnectResult;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Setup screen for joining the network stored in the activity's BridgeViewModel, which the user has already chosen. The
 * screen asks only for a password when the network is secured, plus optional static addressing.
 */
public class BridgeConnectNetworkFragment extends BaseFragment implements
    View.OnClickListener,
    ToggleSettingView.OnToggleCheckedListener,
    TextInputSettingView.OnTextEnteredListener,
    BridgeWifiConnector.ConnectCallback {

    public static final Logger logger = TaggedLogger.getLogger(BridgeConnectNetworkFragment.class, "ui");

    /**
     * Created and registered in onResume, unregistered in onPause, so results are only handled
     * while the screen is resumed.
     */
    public BridgeConnectNetworkFragment.ConnectResultReceiver resultReceiver;
    public BridgeWifiConnector connection;
    /**
     * Re-read on every resume; onClick writes the password and autoConnect into this object before
     * passing it to the connector.
     */
    public BridgeWifiNetwork wifiNetwork;
    public TextView statusText;
    /**
     * Read only in onClick; for an open network it is hidden and empty, giving an empty password
     * string.
     */
    public EditText passwordInput;
    /**
     * Hidden by updateStatus when the network is unsecured, so no password can be typed.
     */
    public View passwordContainer;
    public Button connectButton;
    public InputMethodManager inputMethodManager;
    public BridgeViewModel bridgeViewModel;
    public ProgressDialog progressDialog;
    public ToggleSettingView advancedToggle = null;
    public TextInputSettingView ipAddressSetting = null;
    public TextInputSettingView dnsSetting = null;
    public TextInputSettingView gatewaySetting = null;

    // Checked toggle means automatic configuration, so the manual IP fields are hidden
    private void setManualFieldsVisible(boolean automaticViaDHCP) {
        // GONE rather than INVISIBLE, so hidden fields take no layout space; their summaries are
        // kept, and onClick reads them only when the toggle is unchecked.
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
     * Positive-button handler of the auth error dialog: it mails a bridge defect report with the
     * error code, the operation value and the firmware version from the view model's
     * authorization.
     */
    private void onRetryClicked(final int errorCode, final int reportErrorDuringOperation, DialogInterface dialog, int which) {
        SupportMailSender mailSender = new SupportMailSender();
        mailSender.sendBridgeDefectMail(getActivity(), errorCode, reportErrorDuringOperation, true, bridgeViewModel.authorization.getFirmwareVersion());
    }

    /**
     * Opens the help page passed with the error; requireActivity throws IllegalStateException if
     * the fragment is already detached.
     */
    private void onErrorOkClicked(Integer helpPageIndex, DialogInterface dialog, int which) {
        new HelpLauncher().launch(requireActivity(), helpPageIndex);
    }

    /**
     * Shows at most one progress dialog; a repeated start while one is showing keeps the existing
     * one. It is indeterminate and not cancelable, so only a later callback removes it.
     */
    @Override
    public void onConnectStarted() {
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.gB), true, false);
        }
    }

    /**
     * Skipped entirely, progress dismissal included, when the activity is gone or finishing. The
     * operation value becomes the dialog's secondary count and is also passed to the mail report.
     */
    @Override
    public void onAuthError(final int errorCode, final int reportErrorDuringOperation) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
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

    /**
     * Shared body of the other error methods, which pass icon 0, meaning no icon. The dialog
     * starts with a plain OK. With a help page index, a help button that opens that page is set as
     * the positive button, along with a negative button.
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
     * Icon-less error dialog; a null help page index gives the plain OK variant.
     */
    @Override
    public void showConnectErrorDialog(int title, int primaryCount, int secondaryCount, Integer helpPageIndex) {
        showConnectError(0, title, primaryCount, secondaryCount, helpPageIndex);
    }

    /**
     * Used for rejected address entries: title only, both counts 0, no help page.
     */
    @Override
    public void showValidationError(int title) {
        showConnectErrorDialog(title, 0, 0, null);
    }

    /**
     * After the progress dialog is dismissed, the destination depends on the view model's bridge
     * origin: the value 3 leads to tp, every other value to rp.
     */
    @Override
    public void onConnectionEstablished() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        if(bridgeViewModel.getBridgeOrigin() == 3) {
            getNavigator().navigate(ResourceIds9.tp);
        } else {
            getNavigator().navigate(ResourceIds9.rp);
        }
    }

    /**
     * Type 0 is the unsecured case, the same test as isSecured. Secured: the password field gets
     * focus and the keyboard is forced open, since 2 and 1 are the values of SHOW_FORCED and
     * HIDE_IMPLICIT_ONLY. The status then shows the SSID through the E7 format string, and the
     * button keeps whatever state the TextWatcher or layout gave it. Unsecured: plain SSID, no
     * password container, and the button is enabled at once because nothing else is needed.
     */
    public final void updateStatus() {
        if (wifiNetwork.getType() != 0) {
            passwordInput.requestFocus();
            inputMethodManager.toggleSoftInput(2, 1);
        }
        if (wifiNetwork.getType() != 0) {
            statusText.setText(getString(ResourceIds14.E7, wifiNetwork.getSsid()));
        } else {
            statusText.setText(wifiNetwork.getSsid());
            passwordContainer.setVisibility(View.GONE);
            connectButton.setEnabled(true);
            connectButton.setText(getString(ResourceIds14.wF));
        }
    }

    /**
     * The network's SSID and type stay as the view model supplied them; only the password and
     * autoConnect are overwritten. Unchecked sends the IP, DNS and gateway summaries in that
     * argument order; checked starts an automatic connect.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(connectButton)) {
            wifiNetwork.setPassword(passwordInput.getText().toString());
            wifiNetwork.setAutoConnect(advancedToggle.isChecked());
            if(!advancedToggle.isChecked()) {
                connection.applyNetworkData(wifiNetwork, ipAddressSetting.getSummary(), dnsSetting.getSummary(), gatewaySetting.getSummary());
            } else {
                connection.startConnect(wifiNetwork);
            }
        }
    }

    /**
     * Besides binding views, this takes the communication endpoint from the host activity, which
     * must implement CommunicationServiceHost or the cast throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.O0, container, false);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();

        ipAddressSetting = (TextInputSettingView)layout.findViewById(ResourceIds9.J4);
        gatewaySetting = (TextInputSettingView)layout.findViewById(ResourceIds9.bc);
        dnsSetting = (TextInputSettingView)layout.findViewById(ResourceIds9.Ik);
        advancedToggle = (ToggleSettingView)layout.findViewById(ResourceIds9.r9);

        statusText = (TextView)layout.findViewById(ResourceIds9.Du);
        passwordInput = (EditText)layout.findViewById(ResourceIds9.hm);
        passwordContainer = layout.findViewById(ResourceIds9.jm);
        connectButton = (Button)layout.findViewById(ResourceIds9.Mk);
        connectButton.setOnClickListener(this);

        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return layout;
    }

    /**
     * Counterpart of the registration in onResume; without it the receiver would keep handling
     * broadcasts for a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastHelper.unregisterReceiver(resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The network is re-read from the BridgeViewModel on every resume, so a change made on another
        // screen is picked up before updateStatus runs.
        this.connection = new BridgeWifiConnector(this, communicationEndpoint);
        this.connection.setAuthorization(bridgeViewModel.authorization);
        this.wifiNetwork = bridgeViewModel.getConnectableNetwork();

        this.resultReceiver = new BridgeConnectNetworkFragment.ConnectResultReceiver();

        // Three actions are subscribed; the third, a plain connection state delivery, is routed by
        // the receiver to onConnectionStateResult.
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE");
        filter.addAction("io.obdavia.EVENT_BRIDGE_CONNECTION_STATE_CHANGED");

        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastHelper.registerReceiver(resultReceiver, filter);

        // Must run after wifiNetwork is assigned; if the view model returned null, getType throws
        // a NullPointerException here.
        updateStatus();
        ((TextChangeListener)getActivity()).onTextChanged2(getString(ResourceIds14.b7));
    }

    /**
     * Each address field is checked separately with isValidIpv4. An invalid entry shows an error
     * and keeps the previous summary, so onClick still sends the last valid value. The keyboard
     * toggle at the end runs for every entry.
     */
    @Override
    public void onTextEntered(TextInputSettingView setting, String value) {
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
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * enabled is passed on as the automatic flag, so a checked toggle hides the manual address
     * fields.
     */
    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean enabled) {
        if(setting.equals(advancedToggle)) {
            setManualFieldsVisible(enabled);
        }
    }

    /**
     * Runs after onCreateView, so every field used here is bound. The password watcher is attached
     * here, before onResume calls updateStatus.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passwordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // TextUtils.isEmpty is true for null and for length 0. Typing "a" enables the button
            // with the wF label; deleting it disables the button again with the sF label.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    connectButton.setEnabled(false);
                    connectButton.setText(getString(ResourceIds14.sF));
                } else {
                    connectButton.setEnabled(true);
                    connectButton.setText(getString(ResourceIds14.wF));
                }
            }
        });

        ipAddressSetting.setLayout(LayoutIds.W7);
        gatewaySetting.setLayout(LayoutIds.K7);
        dnsSetting.setLayout(LayoutIds.y8);

        ipAddressSetting.setOnTextEnteredListener(this);
        gatewaySetting.setOnTextEnteredListener(this);
        dnsSetting.setOnTextEnteredListener(this);

        // The listener is attached after the toggle is checked, so this initial state never
        // reaches onToggleChecked; the explicit call that follows hides the fields.
        advancedToggle.setToggleChecked(true);
        advancedToggle.setOnToggleCheckedListener(this);
        setManualFieldsVisible(advancedToggle.isChecked());
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Static accessor for the fragment's current connector, which is null before the first
     * onResume.
     */
    public static BridgeWifiConnector getConnection(BridgeConnectNetworkFragment fragment) {
        return fragment.connection;
    }

    /**
     * Static accessor for the bound connect button, which is null before onCreateView.
     */
    public static Button getConnectButton(BridgeConnectNetworkFragment fragment) {
        return fragment.connectButton;
    }

    /**
     * The actions form an else-if chain, so each intent reaches at most one connector method. Any
     * exception thrown while handling it, such as a ClassCastException from an unexpected
     * parcelable, is logged and does not leave onReceive.
     */
    public class ConnectResultReceiver extends BroadcastReceiver {
        public ConnectResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(logger.isInfoEnabled()) {
                logger.info("received intent " + intent.getAction());
            }
            try {
                if("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT".equals(intent.getAction())) {
                    connection.onConnectResult((BridgeWifiConnectResult)intent.getParcelableExtra("result"));
                } else if("io.obdavia.EVENT_BRIDGE_CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                    connection.onConnectionStateEvent((BridgeConnectionStateChangedEvent)intent.getParcelableExtra("event"));
                } else if("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE".equals(intent.getAction())) {
                    connection.onConnectionStateResult((BridgeConnectionStateResult)intent.getParcelableExtra("result"));
                }
            } catch(Exception e) {
                logger.error("error at handling a wifi connect result", e);
            }
        }
    }
}
