/*
 * Pairs a device, loaded by the id in the fragment arguments, with the bridge held in the
 * activity-wide BridgeViewModel, as a chain of asynchronous steps. Each resume registers a local
 * broadcast receiver and builds a fresh authorization entry. It then checks the bridge firmware
 * and runs PIN verification against the device. A correct PIN adds an authorization to the device,
 * and the new auth id and shared key are then written to the bridge. After that the fragment scans
 * for the bridge, requests its authorization list and, once the list is in, replaces the bridge's
 * entries and shows the done screen. Any error opens a dialog whose OK button navigates back up.
 */
package io.obdavia.bridge.devicePairing;

import androidx.lifecycle.ViewModelProvider;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.bridge.BridgeViewModel;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.Authorization;
import io.obdavia.BaseFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.AuthorizationStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.PairingFragmentArgs;
import io.obdavia.PinHelper;
import io.obdavia.BridgeScanner;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.network.BridgeWifiScanFragment;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeAddAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;
import io.obdavia.ui.view.CircleLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeOpenerPairingFragment extends BaseFragment implements View.OnClickListener, BridgeScanner.ScanListener {

    public static final Logger LOG = TaggedLogger.getLogger(BridgeWifiScanFragment.class, "ui");
    public CircleLockView lockView;
    public TextView titleText;
    public TextView messageText;
    public View footerView;
    public Button actionButton;
    public BroadcastReceiver resultReceiver;
    /**
     * Loaded from the device on each resume, replaced by each attempt reported through
     * onPinChanged, set to -1 after a success or an unhandled failure, and passed to every
     * checkSecurityPin call.
     */
    public int securityPin;
    public Authorization device;
    public DeviceAuthEntry authEntry;
    /**
     * Collects the entries from authorization data events between the request and its result;
     * onRequestAuthsResult then stores this list on the bridge.
     */
    public List<BridgeAuthEntry> authEntries;
    public PairingFragmentArgs args;
    /**
     * Null until startScan runs, so onPause stops it only once a scan has been started.
     */
    public BridgeScanner scanner;

    // the bridge set-up's shared state (its bridge is authorization) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;
    public CommunicationServiceEndpoint pairingEndpoint;

    /**
     * The view model is scoped to the activity, so this fragment shares one instance with the
     * activity's other fragments; the cast requires the host activity to implement
     * CommunicationServiceHost.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        pairingEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = PairingFragmentArgs.fromBundle(getArguments());
        device = AuthorizationStore.getById(args.getDeviceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_bridge_opener_pairing, container, false);

        actionButton = layout.findViewById(ResourceIds9.button_action);
        actionButton.setOnClickListener(this);
        titleText = layout.findViewById(ResourceIds9.text_title);
        messageText = layout.findViewById(ResourceIds9.text_message);
        footerView = layout.findViewById(ResourceIds9.footer);

        lockView = layout.findViewById(ResourceIds9.circle_lock_view);
        lockView.setCircleSize(1.0f);
        lockView.hideText();
        lockView.setState(268435451, true);

        setToolbarTitle(getString(LabelRes.bridge_opener_pairing_title));

        return layout;
    }

    @Override
    public void onClick(View view) {
        if (view == actionButton) {
            // The button is only enabled by showAuthorizationsReady, after the bridge's
            // authorization list has been stored.
            getNavController().navigate(ResourceIds9.action_to_next);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen stays on only while the fragment is resumed, matching the flags set in
        // onResume.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);
        // After unregistering, results that arrive while paused are not delivered to this
        // fragment; the next onResume registers a new receiver and restarts the flow.
        if(resultReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        }
        if (scanner != null) {
            scanner.stopScan();
        }
        // Sends an acknowledgement for the device's id on every pause, whatever stage the pairing
        // has reached.
        pairingEndpoint.sendNukiAck(device.getNukiId());
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);

        resultReceiver = new AuthResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
        intentFilter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, intentFilter);

        // A new entry on each resume; it is written to the device once the PIN is confirmed.
        authEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        authEntry.setEnabled(true);
        authEntry.setRemoteAllowed(true);
        authEntry.setTimeLimited(false);
        authEntry.setType((byte)1);
        authEntry.setName("Home Bridge");
        // A new list for each run: the bridge's entries hold the last run's list, which the next
        // run's clear would empty.
        authEntries = new ArrayList<>();
        securityPin = device.getSecurityPin();

        // Every resume restarts the whole chain from the firmware check, so coming back from the
        // background runs the pairing again.
        checkFirmwareAndPair();
    }

    /**
     * Stops with an error dialog if the bridge firmware does not support this pairing; otherwise
     * it makes the first PIN attempt, with no reset and no error dialog.
     */
    public final void checkFirmwareAndPair() {
        if (!FirmwareVersions.Checker.isOpenerPairingSupported(bridgeViewModel.authorization.getFirmwareVersion())) {
            LOG.error("got invalid bridge fw version for opener pairing (non-init scenario)!");
            showErrorDialog(LabelRes.bridge_opener_pairing_firmware_invalid, 0, 0);
            return;
        }
        startPinVerification(false, false);
    }

    @Override
    public void onDeviceFound(int bridgeNo, String serialNumber) {
        if (serialNumber.equals(bridgeViewModel.authorization.getMac())) {
            if(LOG.isDebugEnabled()) LOG.debug("Found Bridge in Scan - continuing");
            scanner.stopScan();
            // now we can proceed to request the authorizations
            pairingEndpoint.requestBridgeAuthorizations(bridgeViewModel.authorization, new Random().nextInt());
        }
    }

    /**
     * The showErrorDialog flag allows one silent retry. For example, if the first call (false)
     * fails with an error ErrorHandler cannot take, it calls itself with true; if that fails too,
     * the dialog shows err and secondsLeft. Errors ErrorHandler can take go to it and end the flow
     * here. onPinEntered calls back with false, so each newly entered PIN gets its own retry.
     */
    public final void startPinVerification(boolean reset, boolean showErrorDialog) {
        PinHelper.checkSecurityPin(getActivity(), pairingEndpoint, device, securityPin, reset, new PinHelper.SecurityPinCallback() {
            @Override
            public void onFailure(int err, int secondsLeft) {
                if (ErrorHandler.canHandle(err)) {
                    ErrorHandler.handle(getActivity(), device, err);
                } else {
                    securityPin = -1;
                    if (showErrorDialog) {
                        showErrorDialog(LabelRes.bridge_opener_pairing_failed, err, secondsLeft);
                    } else {
                        startPinVerification(false, true);
                    }
                }
            }

            @Override
            public void onSuccess(int pin) {
                if (LOG.isDebugEnabled()) LOG.debug("Pin correct - writing authorization");
                securityPin = -1;
                // The device answers with a broadcast that AuthResultReceiver passes to
                // handleOpenerAddResult.
                pairingEndpoint.addOpenerAuthorization(device, authEntry, pin, 0, false, false);
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onPinEntered(boolean reset) {
                startPinVerification(reset, false);
            }

            @Override
            public void onCanceled() {
                getNavController().navigateUp();
            }

            @Override
            public void onPinChanged(int attempt) {
                // The attempt is stored so the next checkSecurityPin call uses it.
                securityPin = attempt;
            }
        });
    }

    /**
     * On error it shows the detailed error state and internal code. On success the new auth id and
     * shared key go to the bridge together with the device, and the bridge's reply arrives as
     * another broadcast.
     */
    public final void handleOpenerAddResult(OpenerAddAuthorizationResult result) {
        if (result.isError()) {
            LOG.error("Adding Auth to Opener failed: " + result.toString());
            showErrorDialog(LabelRes.bridge_opener_pairing_failed, result.getDetailedErrorState(), result.getInternalErrorCode());
            return;
        }
        // auth added to opener; add it to bridge now.
        pairingEndpoint.addBridgeAuthorization(bridgeViewModel.authorization, result.getNewAuthId(), result.getNewSharedKey(), this.device, new Random().nextInt());
    }

    /**
     * A too-many-users error gets its own message with no codes, and other errors show the
     * detailed codes; either way the chain stops. On success it scans for the bridge, which leads
     * on to onDeviceFound or onScanTimeout.
     */
    public final void handleBridgeAddResult(BridgeAddAuthorizationResult result){
        if (result.isError()) {
            if (result.getErrorTooManyUsers()) {
                showErrorDialog(LabelRes.bridge_opener_pairing_too_many_users, 0, 0);
                LOG.error("Adding Authorization do SL failed - reached device max user limit");
                return;
            } 
            LOG.error("Adding Authorization do SL failed - " + result.toString());
            showErrorDialog(LabelRes.bridge_opener_pairing_failed, result.getDetailedErrorState(), result.getInternalErrorCode());
            return;
        }
        if(LOG.isDebugEnabled()) LOG.debug("Successfully added Auth to SL and Bridge");
        startScan();
    }

    /**
     * An inner class, so it calls the fragment's handlers directly. Each action is checked on its
     * own; results are read from the "result" extra and data events from the "event" extra.
     */
    public class AuthResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) LOG.info("received intent " + intent.getAction());
            if ("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                OpenerAddAuthorizationResult result = intent.getParcelableExtra("result");
                handleOpenerAddResult(result);
            }
            if ("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())){
                handleBridgeAddResult((BridgeAddAuthorizationResult) intent.getParcelableExtra("result"));
            }
            if ("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
                BridgeAuthorizationDataReceivedEvent event = intent.getParcelableExtra("event");
                onAuthDataReceived(event);
            }
            if("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())){
                onRequestAuthsResult((BridgeRequestAuthorizationsResult) intent.getParcelableExtra("result"));
            }
        }
    }

    /**
     * Events without an entry are skipped, so the list holds only non-null entries.
     */
    private void onAuthDataReceived(BridgeAuthorizationDataReceivedEvent event) {
        if(event.getAuthEntry() != null) {
            if (LOG.isTraceEnabled()) LOG.trace("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
            authEntries.add(event.getAuthEntry());
        }
    }

    /**
     * On error the bridge's stored entries are left as they are. On success they are replaced with
     * the list collected by onAuthDataReceived, so data events must arrive before this result to
     * be included.
     */
    private void onRequestAuthsResult(BridgeRequestAuthorizationsResult result){
        if(result.isError()){
            LOG.error("Reading Bridge authorizations failed - reason: " + result.toString());
            showErrorDialog(LabelRes.bridge_opener_pairing_failed, result.getDetailedErrorState(), result.getInternalErrorCode());
            return;
        }
        // drop the bridge's stored authorizations
        bridgeViewModel.authorization.clearEntries();
        // store everything just received
        bridgeViewModel.authorization.setEntries(authEntries);
        showAuthorizationsReady();
    }

    public final void showGenericError(){
        showErrorDialog(LabelRes.bridge_opener_pairing_failed, 0, 0);
    }

    /**
     * The dialogs cannot be cancelled, so this OK handler is the only way out of an error, and
     * every error leads back up.
     */
    public final void onErrorDialogOk(DialogInterface dialog, int which) {
        getNavController().navigateUp();
    }

    /**
     * Does nothing when the fragment has no activity or the activity is finishing, so late
     * broadcasts or a scan timeout show no dialog.
     */
    public final void showErrorDialog(int titleStringRes, int errorCode, int errorSecondaryCode) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            lockView.cancelFade();
            new DialogBuilder(getActivity())
                    .setTitle(titleStringRes)
                    .setCounts(errorCode, errorSecondaryCode)
                    .setPositiveButton(android.R.string.ok, this::onErrorDialogOk)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The final screen hides the lock animation, shows the done texts and enables the button that
     * navigates onward.
     */
    public final void showAuthorizationsReady(){
        lockView.setVisibility(View.INVISIBLE);
        titleText.setText(LabelRes.bridge_opener_pairing_done_title);
        messageText.setText(LabelRes.bridge_opener_pairing_done_message);
        footerView.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        actionButton.setText(LabelRes.bridge_opener_pairing_done_button);
    }

    /**
     * A new scanner is created on each call, with this fragment as its listener.
     */
    public final void startScan(){
        scanner = new BridgeScanner(this, getActivity());
        scanner.startScan();
    }

    @Override
    public void onScanTimeout() {
        LOG.error("Reached Scan Timeout - Bridge seems to never have entered Maintainance Mode again");
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::showGenericError);
        }
    }
}
