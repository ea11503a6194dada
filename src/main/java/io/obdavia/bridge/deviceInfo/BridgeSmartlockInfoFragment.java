/*
 * Shows one bridge authorization entry, the one held in the shared view model, with its name,
 * formatted id and a range state derived from its signal strength, and lets the user remove it
 * from the bridge. Confirming removal sends a typed or plain remove request, chosen by bridge
 * firmware, and shows a loading dialog. Results come back as local broadcasts to an inner receiver
 * that is registered in onResume and unregistered in onPause. A successful removal clears the
 * cached entries and requests the list again, incoming entry events refill it, and the list result
 * dismisses the dialog and navigates to the main bridge page; an error at either step shows an
 * error dialog instead.
 */
package io.obdavia.bridge.deviceInfo;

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

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AuthStateMapper;
import io.obdavia.BaseFragment;
import io.obdavia.BridgeIdHelper;
import io.obdavia.FirmwareVersions;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRemoveAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

import java.util.Random;

import org.apache.log4j.Logger;

public class BridgeSmartlockInfoFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    public static final Logger logger = Logger.getLogger(BridgeSmartlockInfoFragment.class);

    // the bridge set-up's shared state (its bridge is authorization, the chosen entry authEntry) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;
    public CommunicationServiceEndpoint communicationEndpoint;

    /**
     * The view model is scoped to the activity, so it is the same instance in which the list
     * fragment stored the selected entry; the host activity must implement
     * CommunicationServiceHost or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    /**
     * Copied from the view model in onStart; the long-press copy and the removal request both read
     * it, so it is null until the fragment has started.
     */
    public BridgeAuthEntry authEntry;
    /**
     * A new receiver is built on every resume; onPause unregisters whichever one is current.
     */
    public BridgeResultReceiver receiver;
    /**
     * Null until the first confirmed removal; showLoadingDialog reuses it while it is still
     * showing.
     */
    public ProgressDialog loadingDialog;

    /**
     * These views are bound in onCreateView, and updateSummaries dereferences them, so it may only
     * run after the view exists, as it does from onStart.
     */
    public TextInputSettingView nameInput = null;
    public TextInputSettingView idInput = null;
    public TextInputSettingView statusInput = null;
    public ButtonSettingView removeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentBridgeSmartlockInfo, container, false);
        // Keeps this fragment object, and so its fields such as authEntry and loadingDialog,
        // across re-creation of the activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);


        nameInput = (TextInputSettingView) view.findViewById(ResourceIds9.nameSetting);
        idInput = (TextInputSettingView) view.findViewById(ResourceIds9.nukiIdSetting);
        idInput.setOnLongClickListener(this);
        statusInput = (TextInputSettingView) view.findViewById(ResourceIds9.stateSetting);

        removeButton = view.findViewById(ResourceIds9.removeButton);
        removeButton.setTextColorStateList(ResourceIds13.removeButtonText);

        removeButton.setBackgroundResource(ResourceIds3.removeButtonBackground);
        removeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean onLongClick(View view) {
        // View equality here is identity, so only a long press on the id row copies the id;
        // returning true consumes the press, and false leaves other views' long presses unhandled.
        if (view.equals(idInput)) {
            BridgeIdHelper idHelper = new BridgeIdHelper();
            idHelper.copyToClipboard(requireActivity(),ResourceIds14.nukiIdLabel, authEntry.getNukiId());
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new BridgeResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REMOVE_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
        filter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reading the entry on every start picks up a newer selection when the fragment is shown
        // again; if no entry was selected, getName on null throws.
        authEntry = bridgeViewModel.authEntry;
        setToolbarTitle(authEntry.getName());
        updateSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Null entries are skipped; non-null ones are appended to the list that was cleared after a
     * successful removal, which rebuilds it entry by entry.
     */
    private void handleAuthDataReceived(BridgeAuthorizationDataReceivedEvent event) {
        if (event.getAuthEntry() != null) {
            if (logger.isTraceEnabled()) logger.trace("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
            bridgeViewModel.authorization.addEntry(event.getAuthEntry());
        }
    }

    /**
     * Last step of the removal flow: on success the loading dialog is dismissed before navigating,
     * so it does not outlive this screen.
     */
    private void handleRequestAuthorizationsResult(BridgeRequestAuthorizationsResult result) {
        if (result.isError()) {
            logger.error("Reading Bridge authorizations failed - reason: " + result.toString());
            // On a failed refetch the loading dialog is dismissed once the error dialog is shown.
            showErrorDialog(ResourceIds14.bridgeAuthErrorTitle, result.getDetailedErrorState(), result.getInternalErrorCode());

            dismissLoadingDialog();
        } else {
            dismissLoadingDialog();

            if (logger.isDebugEnabled()) logger.debug("Finished removing - back to main Bridge page");
            getNavigator().navigate(ResourceIds9.bridgeMain);
        }
    }

    /**
     * First step after the remove request. On error the flow stops with an error dialog; on
     * success the loading dialog stays up until the list result arrives.
     */
    private void handleRemoveAuthorizationResult(BridgeRemoveAuthorizationResult result) {
        if (result.isError()) {
            logger.error("Removing Authorization from Bridge failed: " + result);
            showErrorDialog(ResourceIds14.bridgeAuthErrorTitle, result.getDetailedErrorState(), result.getInternalErrorCode());

            dismissLoadingDialog();
        } else {
            if (logger.isDebugEnabled()) logger.debug("Authorization removed from Bridge - requesting current list");

            // Clearing before the new request lets the entry events that follow rebuild the list
            // from scratch, without the removed entry being left over.
            bridgeViewModel.authorization.clearEntries();
            // the bridge firmware decides which request variant is used
            if (FirmwareVersions.Checker.supportsTypedAuthorizations(bridgeViewModel.authorization.getFirmwareVersion()))
                communicationEndpoint.requestTypedAuthorizations(bridgeViewModel.authorization, new Random().nextInt());
            else
                communicationEndpoint.requestAuthorizations(bridgeViewModel.authorization, new Random().nextInt());
        }
    }

    /**
     * Guards the case where no removal was started and the dialog was never created.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }


    /**
     * The state code from AuthStateMapper selects text and colour: 0 invalid, 1 in range, 2 out of
     * range; for example, a code of 1 sets the in-range text and colour. Any other code leaves the
     * status summary as it was.
     */
    private void updateSummaries() {
        nameInput.setSummary(String.valueOf(authEntry.getName()));
        idInput.setSummary(new BridgeIdHelper().format(authEntry.getNukiId()));
        switch (AuthStateMapper.getNearbyState(authEntry.getRssi())) {
            case 0:
                statusInput.setSummary(ResourceIds14.authStateInvalid);
                statusInput.setSummaryColor(ResourceIds13.authStateInvalidColor);
                break;
            case 1:
                statusInput.setSummary(ResourceIds14.authStateInRange);
                statusInput.setSummaryColor(ResourceIds13.authStateInRangeColor);
                break;
            case 2:
                statusInput.setSummary(ResourceIds14.authStateOutOfRange);
                statusInput.setSummaryColor(ResourceIds13.authStateOutOfRangeColor);
                break;
            default:
                break;
        }
    }

    private void showLoadingDialog() {
        // A new dialog is created only when none exists or the last one is hidden, so repeated
        // confirmations do not stack dialogs; the arguments make it indeterminate and not
        // cancelable by the user.
        if (loadingDialog == null || !loadingDialog.isShowing())
            loadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.pleaseWait), true, false);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(removeButton)) {
            MaterialAlertDialogBuilder deleteDevice = new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(ResourceIds14.removeAuthorizationQuestion)
                    .setPositiveButton(ResourceIds14.removeAuthorization, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The typed variant also sends the entry's type; both variants pass a
                            // freshly drawn random int as their last argument.
                            if (FirmwareVersions.Checker.supportsTypedAuthorizations(bridgeViewModel.authorization.getFirmwareVersion()))
                                communicationEndpoint.removeTypedAuthorization(
                                        bridgeViewModel.authorization,
                                        authEntry.getNukiId(),
                                        authEntry.getType(),
                                        new Random().nextInt()
                                );
                            else
                                communicationEndpoint.removeAuthorization(
                                        bridgeViewModel.authorization,
                                        authEntry.getNukiId(),
                                        new Random().nextInt()
                                );
                            // The dialog is shown after the request is sent and is dismissed only
                            // by one of the result handlers.
                            showLoadingDialog();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            deleteDevice.show();
        }
    }

    /**
     * Inner class, so it can call the fragment's private handlers; it is only registered between
     * onResume and onPause.
     */
    public class BridgeResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,Intent intent) {
            if (logger.isInfoEnabled()) logger.info("received intent " + intent.getAction());

            // The three actions are checked independently, with results read from the "result"
            // extra and events from "event". Any exception, including one from a missing extra
            // reaching a handler, is logged and dropped rather than propagated.
            try {
                if ("io.obdavia.DELIVER_BRIDGE_REMOVE_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                    BridgeRemoveAuthorizationResult result = intent.getParcelableExtra("result");
                    handleRemoveAuthorizationResult(result);
                }
                if ("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
                    BridgeAuthorizationDataReceivedEvent event = intent.getParcelableExtra("event");
                    handleAuthDataReceived(event);
                }
                if ("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())) {
                    BridgeRequestAuthorizationsResult result = intent.getParcelableExtra("result");
                    handleRequestAuthorizationsResult(result);
                }
            } catch (Exception e) {
                logger.error("error at handling a bridge set config result", e);
            }
        }
    }
}
