/*
 * Drives the screen that links a door authorization to a bridge. It checks the bridge firmware and
 * the security PIN, writes authEntry into the `bridge` authorization, and passes the new auth id
 * and shared key to `bridgeViewModel.authorization`. It then scans for that device, reads back its
 * authorization list and asks BridgeDoorPairingViewModel for the trial and remote-access state.
 * Each step sends a request through the communication endpoint and resumes only when
 * AuthResultReceiver gets the matching local broadcast, so the order is door add, bridge add,
 * scan, authorization read, trial check. onResume restarts the whole chain and onPause drops its
 * receiver, scanner and endpoint use. Posted view states pick the ready, retry, no-internet or
 * trial layout, and request or unknown errors end in a non-cancelable dialog whose OK pops the
 * screen.
 */
package io.obdavia.bridge.devicePairing;

import io.obdavia.CommunicationServiceHost;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.FirmwareVersions;
import io.obdavia.DialogBuilder;
import io.obdavia.PairingArgs;
import io.obdavia.R;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeAddAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.ErrorHandler;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.BridgeScanner;
import io.obdavia.PinHelper;
import io.obdavia.Event2;
import io.obdavia.ui.view.CircleLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeDoorPairingFragment extends HiltBaseFragment implements View.OnClickListener, BridgeScanner.ScanListener {

    public static final Logger LOG = TaggedLogger.getLogger(BridgeDoorPairingFragment.class, "ui");

    /**
     * Created in onActivityCreated and scoped to this fragment; its posted ViewState events drive
     * handleViewState.
     */
    public BridgeDoorPairingViewModel viewModel;
    public Button actionButton;
    public CircleLockView lockView;
    public View contentView;
    public View alternateView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView helpLinkView;

    /**
     * Both are read once in onCreate; `bridge` is the authorization the PIN check, door add,
     * release and trial check all run against.
     */
    public PairingArgs args;
    public Authorization bridge;
    /**
     * The security PIN handed to the PIN check; seeded from the door's stored PIN in onResume,
     * replaced by the PIN the dialog takes and set to -1 once the PIN is accepted or a non-handled
     * error occurs.
     */
    public int currentPin;
    /** The security PIN the door took, for the remote-access check after the bridge holds the door. */
    public int securityPin;

    /**
     * Rebuilt on every onResume, so each restart of the chain writes a fresh entry.
     */
    public DeviceAuthEntry authEntry;
    /**
     * Collects entries from EVENT_AUTHORIZATION_DATA_RECEIVED broadcasts, a new list for each run (the
     * bridge's entries hold the last run's list, which the next run's clear would empty).
     */
    public List<BridgeAuthEntry> bridgeAuthEntries;
    /**
     * A new instance per resume; onPause unregisters whichever one is current.
     */
    public BroadcastReceiver resultReceiver;
    /**
     * Stays null until a bridge add succeeds, which is why onPause checks it before stopping.
     */
    public BridgeScanner scanner;

    // the bridge set-up's shared state (its bridge is authorization) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;
    public CommunicationServiceEndpoint serviceEndpoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activity-scoped, so this is the same BridgeViewModel instance other fragments of the
        // hosting activity get.
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        // The host activity must implement CommunicationServiceHost; otherwise this cast throws on
        // attach.
        serviceEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = PairingArgs.fromBundle(requireArguments());
        bridge = AuthorizationStore.getById(args.getAuthorizationId());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bridge_door_pairing, container, false);

        actionButton = (Button) root.findViewById(R.id.bridge_door_pairing_button);
        actionButton.setOnClickListener(this);

        titleView = root.findViewById(R.id.bridge_door_pairing_title);
        subtitleView = root.findViewById(R.id.bridge_door_pairing_subtitle);
        helpLinkView = root.findViewById(R.id.bridge_door_pairing_link);
        contentView = root.findViewById(R.id.bridge_door_pairing_content);
        alternateView = root.findViewById(R.id.bridge_door_pairing_alternate_layout);

        lockView = root.findViewById(R.id.door_pairing_lock);
        lockView.setCircleSize(1.0f);
        // The fade keeps running until a layout hides lockView or showErrorDialog cancels it.
        lockView.startFade();
        lockView.setState(268435451, true);

        setToolbarTitle(getString(R.string.bridge_door_pairing_screen_title));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen is kept on for the whole pairing chain and released again in onPause.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);

        resultReceiver = new AuthResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
        filter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");
        // Registering before startPairingIfSupported ensures no result broadcast from this run
        // arrives while no receiver is listening.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, filter);

        authEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        authEntry.setEnabled(true);
        authEntry.setRemoteAllowed(true);
        authEntry.setTimeLimited(false);
        authEntry.setType((byte) 1);
        authEntry.setName("Acme Hub");
        bridgeAuthEntries = new ArrayList<>();

        currentPin = bridge.getSecurityPin();

        // Runs on every resume, so returning to the screen starts the whole pairing again from the
        // PIN check.
        startPairingIfSupported();
    }

    @Override
    public void onPause() {
        super.onPause();

        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);

        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        }

        if (scanner != null) {
            scanner.stopScan();
        }

        // Matches the requests made against `bridge` during this resume; it runs even if no
        // request was sent.
        serviceEndpoint.release(bridge.getNukiId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(BridgeDoorPairingViewModel.class);
        // Bound to the view lifecycle, so no states are rendered after the view is destroyed.
        viewModel.getViewState().observe(getViewLifecycleOwner(), viewState -> handleViewState(viewState));
    }

    @Override
    public void onClick(View v) {
        // In every layout that enables actionButton it is labelled as retry, and it navigates to
        // open_bridge_pairing.
        if (v == actionButton) {
            getNavController().navigate(R.id.open_bridge_pairing);
        }

        // Only the no-internet, trial-expired, trial-activated and trial-already-activated layouts
        // set this listener on helpLinkView; in the other layouts the link is never routed here.
        if (v == helpLinkView) {
            ZendeskHelpCenterActivity.launchArticle(getActivity(), 360017600077L, false);
        }
    }

    /**
     * Called only after the bridge accepted the new authorization; a new scanner replaces any
     * earlier one.
     */
    private void startScan() {
        scanner = new BridgeScanner(this, getActivity());
        scanner.startScan();
    }

    @Override
    public void onScanTimeout() {
        LOG.error("Reached Scan Timeout - Bridge seems to never have entered Maintenance Mode again");

        // The dialog touches views, so it is posted to the UI thread.
        getActivity().runOnUiThread(this :: showUnknownError);
    }

    @Override
    public void onDeviceFound(int rssi, String serialNumber) {
        // Devices whose serial does not match the authorization's MAC are ignored, and the scan
        // goes on until a match or the timeout.
        if (serialNumber.equals(bridgeViewModel.authorization.getMac())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found Bridge in Scan - continuing");
            }

            scanner.stopScan();

            // The entries then arrive as separate EVENT_AUTHORIZATION_DATA_RECEIVED broadcasts,
            // followed by one DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT that
            // handleRequestAuthsResult acts on.
            serviceEndpoint.requestBridgeAuthorizations(bridgeViewModel.authorization, new Random().nextInt());
        }
    }

    private void handleBridgeAddResult(BridgeAddAuthorizationResult result) {
        if (result.isError()) {
            // The user-limit case gets its own message and zero counts, and returns before the
            // generic error dialog.
            if (result.getErrorTooManyUsers()) {
                showErrorDialog(R.string.bridge_door_pairing_user_limit_reached, 0, 0);
                LOG.error("Adding Authorization to Bridge failed - reached device max user limit");
                return;
            }

            LOG.error("Adding Authorization to Bridge failed - " + result.toString());

            showErrorDialog(R.string.other_error, result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Successfully added Auth to Door and Bridge");
            }

            // On success the chain continues with the scan; onDeviceFound picks it up.
            startScan();
        }
    }

    /**
     * Second step of the chain, reached through AuthResultReceiver after addDoorAuthorization in
     * runPairing.
     */
    public final void handleDoorAddResult(DoorAddAuthorizationResult result) {
        if (result.isError()) {
            LOG.error("Adding Auth to Door failed: " + result.toString());

            showErrorDialog(R.string.other_error, result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            // pass the new door authorization on to the bridge
            serviceEndpoint.addBridgeAuthorization(bridgeViewModel.authorization, result.getNewAuthId(),
                    result.getNewSharedKey(), bridge, new Random().nextInt());
        }
    }

    private void handleAuthDataReceived(BridgeAuthorizationDataReceivedEvent event) {
        // Events without an entry are dropped, so only real entries reach the list.
        if (event.getAuthEntry() != null) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
            }

            bridgeAuthEntries.add(event.getAuthEntry());
        }
    }

    private void handleRequestAuthsResult(BridgeRequestAuthorizationsResult result) {
        if (result.isError()) {
            LOG.error("Reading Bridge authorizations failed - reason: " + result.toString());

            showErrorDialog(R.string.other_error, result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            // The device's entries are replaced wholesale by the list gathered since this resume.
            bridgeViewModel.authorization.clearEntries();
            bridgeViewModel.authorization.setEntries(bridgeAuthEntries);

            // securityPin is the PIN accepted in onSuccess, so the signature request in the view
            // model uses the same PIN the door took.
            viewModel.checkTrialState(bridge, securityPin);
        }
    }

    /**
     * Runs the PIN check and re-enters itself for retries. With first false, an unhandled failure
     * retries once as runPairing(false, true) with currentPin at -1; if that run fails too, first
     * is true and the error dialog shows. Example: the initial call (false, false) fails, the
     * retry (false, true) fails, and the dialog appears. A PIN typed into the dialog re-enters
     * with first false, so it also gets one automatic retry.
     */
    private void runPairing(final boolean shouldValidateCredentials, final boolean first) {
        PinHelper.checkSecurityPin(getActivity(), serviceEndpoint, bridge,
                currentPin, shouldValidateCredentials,
                new PinHelper.SecurityPinCallback() {
                    @Override
                    public void onSuccess(int pin) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Pin correct - writing authorization");
                        }

                        // The held PIN is cleared once accepted; the accepted value moves to
                        // securityPin for the trial check.
                        currentPin = -1;
                        securityPin = pin;

                        // The result comes back as DELIVER_DOOR_ADD_AUTHORIZATION_RESULT and is
                        // handled in handleDoorAddResult.
                        serviceEndpoint.addDoorAuthorization(bridge, authEntry, pin, 0, false, false);
                    }

                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onPinEntered(boolean validCredentialsRequired) {
                        // The PIN to use was stored in currentPin through onPinChanged before this
                        // re-run.
                        runPairing(validCredentialsRequired, false);
                    }

                    @Override
                    public void onCanceled() {
                        getNavController().popBackStack();
                    }

                    @Override
                    public void onFailure(int errorCode, int statusCode) {
                        // Errors ErrorHandler knows are passed on to it; currentPin is left as is
                        // and no dialog is shown here.
                        if (ErrorHandler.canHandle(errorCode)) {
                            ErrorHandler.handle(getActivity(), bridge, errorCode);

                            return;
                        }

                        currentPin = -1;

                        if (first) {
                            showErrorDialog(R.string.other_error, errorCode, statusCode);
                        } else {
                            runPairing(false, true);
                        }
                    }

                    @Override
                    public void onPinChanged(int pin) {
                        // The next runPairing call reads currentPin, so this is how a PIN typed
                        // into the dialog reaches the check.
                        currentPin = pin;
                    }
                });
    }

    private void startPairingIfSupported() {
        // The firmware checked is that of bridgeViewModel.authorization, not of `bridge`; when
        // unsupported, no request is sent and only the retry layout shows.
        if (!FirmwareVersions.Checker.supportsDoorPairing(bridgeViewModel.authorization.getFirmwareVersion())) {
            LOG.error("got invalid bridge fw version for door pairing (non-init scenario)!");

            showRetryLayout();
        } else {
            runPairing(false, false);
        }
    }

    /**
     * Maps one posted ViewState to a layout or dialog. A null event, or content that
     * getContentIfNotHandled returns as null, ends the method. The order-related types have no
     * branch and change nothing.
     */
    private void handleViewState(Event2<BridgeDoorPairingViewModel.ViewState> eventState) {
        if (eventState == null) {
            return;
        }

        BridgeDoorPairingViewModel.ViewState state = eventState.getContentIfNotHandled();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewState, state = " + state);
        }

        if (state == null) {
            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.STATE_REQUEST_FAILED) {
            showErrorDialog(R.string.other_error, state.getDetailedError(), state.getInternalError());

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.STATE_ERROR_UNKNOWN) {
            showUnknownError();

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.TRIAL_ACTIVATED) {
            showTrialActivatedState();

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.REMOTE_ACCESS_ACTIVE) {
            showRemoteAccessState();

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.TRIAL_ALREADY_ACTIVATED) {
            showTrialAlreadyActivatedState(state.getDetailText());

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.TRIAL_EXPIRED) {
            showTrialExpiredState();

            return;
        }

        if (state.getState() == BridgeDoorPairingViewModel.ViewStateType.STATE_NO_INTERNET) {
            showNoInternetState();

            return;
        }
    }

    private void showUnknownError() {
        showErrorDialog(R.string.other_error, 0, 0);
    }

    /**
     * Does nothing once the fragment is detached or its activity is finishing, so late results
     * cannot raise a dialog on a closing screen.
     */
    public void showErrorDialog(int messageResId, int errorCode, int statusCode) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Stops the lock animation started in onCreateView.
        lockView.cancelFade();

        // Not cancelable, so OK is the only way out, and it pops this screen.
        new DialogBuilder(getActivity())
                .setMessage(messageResId)
                .setCounts(errorCode, statusCode)
                .setPositiveButton(android.R.string.ok, this :: onErrorDialogOk)
                .setCancelable(false)
                .show();
    }

    private void onErrorDialogOk(DialogInterface dialog, int which) {
        getNavController().popBackStack();
    }

    /**
     * Shown for unsupported firmware; the help link is made visible, but no click listener is set
     * on it here.
     */
    private void showRetryLayout() {
        subtitleView.setVisibility(View.INVISIBLE);

        lockView.setVisibility(View.INVISIBLE);

        titleView.setText(R.string.bridge_door_pairing_not_supported_title);

        helpLinkView.setVisibility(View.VISIBLE);
        helpLinkView.setText(R.string.bridge_door_pairing_not_supported_help_link);

        contentView.setVisibility(View.GONE);
        alternateView.setVisibility(View.VISIBLE);

        actionButton.setEnabled(true);
        actionButton.setText(R.string.bridge_retry_action);
    }

    /**
     * The alternate layout hides the pairing content, and its help link points to the network help
     * text.
     */
    public final void showNoInternetState() {
        lockView.setVisibility(View.INVISIBLE);

        titleView.setText(R.string.bridge_door_pairing_title);

        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.bridge_door_pairing_no_internet_subtitle));

        helpLinkView.setText(Html.fromHtml(getString(R.string.bridge_door_pairing_wlan_help_link)));
        helpLinkView.setOnClickListener(this);

        contentView.setVisibility(View.GONE);
        alternateView.setVisibility(View.VISIBLE);

        actionButton.setEnabled(true);
        actionButton.setText(R.string.bridge_retry_action);
    }

    /**
     * date is the trial end from the payment state and fills the subtitle's format argument.
     */
    public final void showTrialAlreadyActivatedState(String date) {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.bridge_door_pairing_trial_active_subtitle, date));

        helpLinkView.setText(Html.fromHtml(getString(R.string.bridge_door_pairing_help_link)));
        helpLinkView.setOnClickListener(this);

        showReadyState();
    }

    public final void showTrialActivatedState() {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.bridge_door_pairing_first_time_trial_subtitle));

        helpLinkView.setText(Html.fromHtml(getString(R.string.bridge_door_pairing_help_link)));
        helpLinkView.setOnClickListener(this);

        showReadyState();
    }

    /**
     * The help link shows plain text and gets no listener here, so clicks on it reach onClick only
     * if an earlier state set one.
     */
    public final void showRemoteAccessState() {
        subtitleView.setVisibility(View.INVISIBLE);

        helpLinkView.setText(getString(R.string.not_now));

        showReadyState();
    }

    /**
     * Same alternate layout as the no-internet state, with the expired-trial subtitle.
     */
    public final void showTrialExpiredState() {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.bridge_door_pairing_trial_expired_subtitle));

        lockView.setVisibility(View.INVISIBLE);

        titleView.setText(R.string.bridge_door_pairing_title);

        helpLinkView.setText(Html.fromHtml(getString(R.string.bridge_door_pairing_wlan_help_link)));
        helpLinkView.setOnClickListener(this);

        contentView.setVisibility(View.GONE);
        alternateView.setVisibility(View.VISIBLE);

        actionButton.setEnabled(true);
        actionButton.setText(R.string.bridge_retry_action);
    }

    /**
     * Shared end of the trial and remote-access states; callers set the subtitle and help link
     * first, and this shows the main content with the retry-labelled button.
     */
    public final void showReadyState() {
        lockView.setVisibility(View.INVISIBLE);

        titleView.setText(R.string.bridge_door_pairing_title);

        contentView.setVisibility(View.VISIBLE);

        actionButton.setEnabled(true);
        actionButton.setText(R.string.bridge_retry_action);
    }

    /**
     * Dispatches each broadcast by action to its handler; the results are read from the "result"
     * extra, and the per-entry event from "event".
     */
    public class AuthResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) {
                LOG.info("received intent " + intent.getAction());
            }

            if ("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                handleDoorAddResult((DoorAddAuthorizationResult) intent.getParcelableExtra("result"));
            }

            if ("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                handleBridgeAddResult((BridgeAddAuthorizationResult) intent.getParcelableExtra("result"));
            }

            if ("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
                handleAuthDataReceived((BridgeAuthorizationDataReceivedEvent) intent.getParcelableExtra("event"));
            }

            if ("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())) {
                handleRequestAuthsResult((BridgeRequestAuthorizationsResult) intent.getParcelableExtra("result"));
            }
        }
    }
}
