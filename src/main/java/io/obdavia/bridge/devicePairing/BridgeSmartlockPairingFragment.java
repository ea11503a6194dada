/*
 * Pairs a smart lock with the bridge held in the shared BridgeViewModel, then replaces the
 * bridge's stored list of authorizations. Each onResume registers a result receiver, builds the
 * authorization entry and starts the security-pin check. A correct pin writes that entry to the
 * lock, and a successful lock add-authorization result passes the new auth id and shared key to
 * the bridge. Once the bridge confirms, a scan looks for the bridge's MAC and starts pairing with
 * it; authorization-data events then fill a list that replaces the bridge's entries when a
 * successful request-authorizations result arrives. Errors end in a dialog whose OK navigates up.
 */
package io.obdavia.bridge.devicePairing;

import androidx.lifecycle.ViewModelProvider;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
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

import io.obdavia.Analytics;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AnalyticsEvent2;
import io.obdavia.BaseFragment;
import io.obdavia.BridgeSmartlockPairingFragmentArgs;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.FirmwareVersions;
import io.obdavia.LayoutIds;
import io.obdavia.AuthorizationStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.BridgeScanner;
import io.obdavia.bridge.network.BridgeWifiScanFragment;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeAddAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.CircleLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeSmartlockPairingFragment extends BaseFragment implements View.OnClickListener, BridgeScanner.ScanListener {

    public static final Logger logger = TaggedLogger.getLogger(BridgeWifiScanFragment.class, "ui");

    /*
        Layout elements
     */
    public CircleLockView lockView;
    public View successView;
    public View failureView;
    public TextView titleView;
    public TextView detailView;
    public TextView messageView;
    public Button actionButton;
    public TextView helpLinkView;

    /*
        Member variables
     */
    public Authorization device;
    /**
     * Collects the bridge auth entries delivered by authorization-data events during one run;
     * onResume replaces it, and a successful request-authorizations result hands it to the bridge.
     */
    public List<BridgeAuthEntry> authorizations;
    /**
     * Registered in onResume and unregistered in onPause, so results delivered while the fragment
     * is paused are not handled here.
     */
    public BroadcastReceiver resultReceiver;
    public BridgeSmartlockPairingFragmentArgs args;
    /**
     * Entry written to the lock once the pin check succeeds; onResume rebuilds it with remote
     * access on and no time limit.
     */
    public DeviceAuthEntry authEntry;
    /**
     * Created only after the bridge accepts the authorization; until then it is null, which
     * onPause checks before stopping it.
     */
    public BridgeScanner scanner;
    /**
     * Pin passed to each pin check: it starts from the device's stored pin in onResume, follows
     * onPinChanged, and is set to -1 after a correct pin or an unhandled failure.
     */
    public int pin;
    /**
     * Id taken from the navigation arguments; it is used to look up the lock and as the id tracked
     * by analytics on success.
     */
    public int nukiId;

    // the bridge set-up's shared state (its bridge is authorization) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;
    public CommunicationServiceEndpoint serviceEndpoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        serviceEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    @Override
    public void onDeviceFound(final int service, final String address) {
        // The scan reports other devices as well; only a device whose address matches the MAC of
        // the view model's bridge moves pairing on.
        if (address.equals(bridgeViewModel.authorization.getMac())) {

            if(logger.isDebugEnabled()) {
                logger.debug("Found Bridge in Scan - continuing");
            }

            // The scan is stopped before pairing starts, so later results for the same address
            // cannot start pairing a second time.
            scanner.stopScan();

            // The bridge's firmware decides which pairing call the endpoint receives; each call is
            // given a fresh random int.
            if (FirmwareVersions.CHECKER.isSl3(bridgeViewModel.authorization.getFirmwareVersion())) {
                serviceEndpoint.startPairingSl3(bridgeViewModel.authorization, new Random().nextInt());
            } else {
                serviceEndpoint.startPairing(bridgeViewModel.authorization, new Random().nextInt());
            }
        }
    }

    @Override
    public void onScanTimeout() {
        logger.error("Reached Scan Timeout - Bridge seems to never have entered Maintainance Mode again");

        // The error dialog touches views, so it is posted to the UI thread through the activity.
        getActivity().runOnUiThread(() -> showScanTimeoutError());
    }

    /**
     * Routes the four actions registered in onResume to their handlers; results are read from the
     * "result" extra and the data event from the "event" extra. The checks are separate ifs, but
     * each intent carries one action, so at most one handler runs per intent.
     */
    public class AuthorizationResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isInfoEnabled()) {
                logger.info("received intent " + intent.getAction());
            }
            if ("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                onAddAuthResult((AddAuthorizationResult) intent.getParcelableExtra("result"));
            }

            if("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                onBridgeAddAuthResult((BridgeAddAuthorizationResult) intent.getParcelableExtra("result"));
            }

            if("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
                onAuthDataReceived((BridgeAuthorizationDataReceivedEvent) intent.getParcelableExtra("event"));
            }

            if("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())) {
                onRequestAuthsResult((BridgeRequestAuthorizationsResult) intent.getParcelableExtra("result"));
            }
        }
    }

    /**
     * Events without an auth entry are skipped; the list keeps arrival order and is not checked
     * for duplicates.
     */
    private void onAuthDataReceived(BridgeAuthorizationDataReceivedEvent event) {
        if(event.getAuthEntry() != null) {
            if (logger.isTraceEnabled()) {
                logger.trace("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
            }
            authorizations.add(event.getAuthEntry());
        }
    }

    /**
     * Clearing before setting leaves the bridge holding only the entries collected during this
     * run; the success screen follows. On error the entries are left unchanged.
     */
    private void onRequestAuthsResult(BridgeRequestAuthorizationsResult result) {
        if(result.isError()) {
            logger.error("Reading Bridge authorizations failed - reason: " + result.toString());
            showErrorDialog(ResourceIds14.something_went_wrong_retry, result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            bridgeViewModel.authorization.clearEntries();
            bridgeViewModel.authorization.setEntries(authorizations);
            showAddSuccess();
        }
    }

    /**
     * The user-limit error gets its own message with counts 0 and 0; any other error shows the
     * generic retry message with the result's detail codes. Success starts the scan for the
     * bridge.
     */
    private void onBridgeAddAuthResult(BridgeAddAuthorizationResult result) {
        if (result.isError()) {
            if(result.getErrorTooManyUsers()) {
                showErrorDialog(ResourceIds14.bridge_smartlock_user_limit, 0, 0);
                logger.error("Adding Authorization do SL failed - reached device max user limit");
            } else {
                logger.error("Adding Authorization do SL failed - " + result.toString());
                showErrorDialog(ResourceIds14.something_went_wrong_retry, result.getDetailedErrorState(), result.getInternalErrorCode());
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Successfully added Auth to SL and Bridge");
            }
            startScan();
        }
    }

    private void showScanTimeoutError() {
        showErrorDialog(ResourceIds14.something_went_wrong_retry, 0, 0);
    }

    /**
     * Every error dialog closes this screen by navigating up, so a retry means entering the flow
     * again.
     */
    private void onErrorDialogOk(DialogInterface dialog, int which) {
        navController().navigateUp();
    }

    /**
     * Hides the lock animation and shows the success container; the re-enabled action button reads
     * done and leads on through onClick.
     */
    private void showAddSuccess() {
        Analytics.track(nukiId, AnalyticsEvent2.ADD_BRIDGE, false);

        lockView.setVisibility(View.INVISIBLE);
        titleView.setText(ResourceIds14.bridge_pairing_success_header);
        messageView.setText(ResourceIds14.bridge_pairing_success_message);
        successView.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        actionButton.setText(ResourceIds14.done);
    }

    /**
     * Does nothing when there is no activity or it is finishing, so results that arrive during
     * teardown open no dialog. The lock view's fade is cancelled before the dialog is shown.
     */
    public void showErrorDialog(int message, int detailedErrorState, int internalErrorCode) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            lockView.cancelFade();

            DialogBuilder builder = new DialogBuilder(getActivity());
            builder.setMessage(message).setCounts(detailedErrorState, internalErrorCode)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorDialogOk(dialog, which))
                    .show();
        }
    }

    /**
     * Builds a new scanner on each call; this fragment receives its found and timeout callbacks.
     */
    private void startScan() {
        scanner = new BridgeScanner(this, getActivity());
        scanner.startScan();
    }

    /**
     * On success, the lock's new auth id and shared key are passed together with the lock to the
     * bridge, through the SL3 call when the bridge's firmware is SL3.
     */
    public final void onAddAuthResult(AddAuthorizationResult result) {
        if (result.isError()) {
            logger.error("Adding Auth to SL failed: " + result.toString());

            showErrorDialog(ResourceIds14.something_went_wrong_retry, result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            if (FirmwareVersions.CHECKER.isSl3(bridgeViewModel.authorization.getFirmwareVersion())) {
                serviceEndpoint.addAuthorizationSl3(bridgeViewModel.authorization, result.getNewAuthId(), result.getNewSharedKey(), device, new Random().nextInt());
            } else {
                serviceEndpoint.addAuthorization(bridgeViewModel.authorization, result.getNewAuthId(), result.getNewSharedKey(), device, new Random().nextInt());
            }
        }
    }

    /**
     * Only a lock whose kind is ModernHandleBaseAuthorization requires bridge firmware that passes
     * isSl3Compatible; for any other kind the firmware is not checked here and the pin check
     * starts at once.
     */
    private void checkFirmwareAndPair() {
        Authorization2 base = Authorization2.create(device);
        if (base instanceof Authorization2.ModernHandleBaseAuthorization) {
            if (!FirmwareVersions.CHECKER.isSl3Compatible(bridgeViewModel.authorization.getFirmwareVersion())) {
                logger.error("got invalid bridge fw version for sl3 pairing!");
                showPairingFailed();
                return;
            }
        }

        startPinPairing(false, false);
    }

    /**
     * Runs the pin check with the current pin field, passing recreate through from onPinEntered.
     * isRetry allows one automatic retry: a first unhandled failure calls this again with isRetry
     * true, and a second one shows the error dialog. Failures that ErrorHandler can handle go to
     * it instead, with no retry and no dialog from here.
     */
    private void startPinPairing(boolean recreate, final boolean isRetry) {
        PinHelper.checkSecurityPin(getActivity(), serviceEndpoint, device, pin, recreate,
                new PinHelper.SecurityPinCallback() {

                    @Override
                    public void onSuccess(int pin) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Pin correct - writing authorization");
                        }
                        BridgeSmartlockPairingFragment.this.pin = -1;
                        // Writes this run's auth entry using the pin the check confirmed; the
                        // field was reset to -1 just above.
                        serviceEndpoint.writeAuthorization(device, authEntry, pin, 0, false, false);
                    }

                    @Override
                    public void onPinChanged(int pin) {
                        // Kept so that a restart through onPinEntered checks the new pin.
                        BridgeSmartlockPairingFragment.this.pin = pin;
                    }

                    @Override
                    public void onFailure(int reason, int errorCode) {
                        if (ErrorHandler.canHandle(reason)) {
                            ErrorHandler.handle(getActivity(), device, reason);
                        } else {
                            // Clearing the pin means the automatic retry does not reuse the pin
                            // that just failed.
                            BridgeSmartlockPairingFragment.this.pin = -1;
                            if (isRetry) {
                                showErrorDialog(ResourceIds14.something_went_wrong_retry, reason, errorCode);
                            } else {
                                startPinPairing(false, true);
                            }
                        }
                    }

                    @Override
                    public void onRetry() {
                    }

                    @Override
                    public void onPinEntered(boolean recreate) {
                        startPinPairing(recreate, false);
                    }

                    @Override
                    public void onCanceled() {
                        navController().navigateUp();
                    }
                });
    }

    /**
     * Failure screen: the lock view and success container are hidden and the failure container,
     * detail text, instructions and help link are shown. The action button still leads to the done
     * action in onClick.
     */
    public final void showPairingFailed() {
        lockView.setVisibility(View.INVISIBLE);
        titleView.setText(ResourceIds14.bridge_pairing_failed_header);
        detailView.setText(ResourceIds14.bridge_pairing_failed_message_1);
        detailView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(ResourceIds14.bridge_pairing_failed_instructions);
        helpLinkView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        actionButton.setText(ResourceIds14.bridge_pairing_failed_action);
    }

    /*
        Android standard methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments and device are read once here, and every pairing step in later resumes
        // reuses them.
        args = BridgeSmartlockPairingFragmentArgs.fromBundle(requireArguments());
        nukiId = args.getNukiId();
        device = AuthorizationStore.getById(nukiId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_bridge_smartlock_pairing, container, false);

        actionButton = (Button) view.findViewById(ResourceIds9.action_button);
        actionButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(ResourceIds9.title_text);
        messageView = (TextView) view.findViewById(ResourceIds9.message_text);
        detailView = (TextView) view.findViewById(ResourceIds9.detail_text);
        successView = view.findViewById(ResourceIds9.success_container);
        failureView = view.findViewById(ResourceIds9.failure_container);

        helpLinkView = (TextView) view.findViewById(ResourceIds9.help_link);
        helpLinkView.setOnClickListener(this);

        lockView = (CircleLockView) view.findViewById(ResourceIds9.circle_lock_view);
        lockView.setCircleSize(1.0f);
        lockView.hideText();
        lockView.setState(268435451, true);

        setToolbarTitle(getString(ResourceIds14.bridge_pairing_title));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen stays on while pairing runs; onPause clears both settings.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);

        // A new receiver is made on each resume to match the unregister in onPause.
        resultReceiver = new AuthorizationResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
        filter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, filter);

        // Rebuilt on each resume so every run writes the same settings: enabled, remote allowed,
        // not time-limited, type 1.
        authEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        authEntry.setEnabled(true);
        authEntry.setRemoteAllowed(true);
        authEntry.setTimeLimited(false);
        authEntry.setType((byte) 1);
        authEntry.setName("Lock Bridge");
        // A new list for each run: the bridge's entries hold the last run's list, which the next
        // run's clear would empty.
        authorizations = new ArrayList<>();
        // Each run starts from the device's stored pin, replacing any -1 left by an earlier run.
        pin = device.getSecurityPin();

        // The chain starts only after the receiver is registered, so none of its results can
        // arrive before they are listened for.
        checkFirmwareAndPair();
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);

        // While paused, results go unhandled; the next resume starts over from the pin check.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        }

        if (scanner != null) {
            scanner.stopScan();
        }

        // Sends an ack for the lock on every pause, whether or not pairing has finished.
        serviceEndpoint.sendNukiAck(device.getNukiId());
    }

    @Override
    public void onClick(View view) {
        // The same button serves the success and failure screens, and both lead to the done
        // destination.
        if (view == actionButton) {
            navController().navigate(ResourceIds9.action_bridge_pairing_done);
        } else if (view == helpLinkView) {
            ZendeskHelpCenterActivity.launchArticle(requireContext(), 4413603907473L, true);
        }
    }

}
