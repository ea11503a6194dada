/*
 * Displays a single opener authorization stored on a bridge, with its name, id and nearby state,
 * and offers copying the id and removing the authorization. Everything it shows and changes lives
 * in the BridgeViewModel shared across the activity. Removal proceeds in steps driven by local
 * broadcasts. The confirm dialog sends the remove request and raises a progress dialog that cannot
 * be cancelled. A successful result clears the shared entry list and asks the bridge for its
 * authorizations again. Incoming data events repopulate the list via addEntry, and the request
 * result dismisses the progress and returns to the main bridge page.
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

import io.obdavia.DrawableIds;
import io.obdavia.BaseFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ViewIds;
import io.obdavia.BridgeIdHelper;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRemoveAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;
import io.obdavia.LayoutIds;
import io.obdavia.AuthStateMapper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.ColorIds;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.StringIds;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * The Class BridgeOpenerInfoFragment.
 *
 */
public class BridgeOpenerInfoFragment extends BaseFragment
                                      implements View.OnLongClickListener, View.OnClickListener {

    public static final Logger logger = Logger.getLogger(BridgeOpenerInfoFragment.class);

    // the bridge set-up's shared state (its bridge is authorization, the chosen entry authEntry) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;
    public CommunicationServiceEndpoint communicationEndpoint;

    /**
     * Fetched on attach so they exist before any view or start callback. The view model instance
     * belongs to the activity and is shared with its other fragments. The host activity must
     * implement CommunicationServiceHost, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    /**
     * Stays null until showProgress creates a dialog; kept across configuration changes since the
     * fragment instance is retained.
     */
    public ProgressDialog progressDialog;
    public TextInputSettingView nameView = null;
    public ButtonSettingView removeButton;
    public TextInputSettingView idView = null;
    public TextInputSettingView statusView = null;
    /**
     * Refreshed from bridgeViewModel.authEntry in each onStart; summaries, the id copy and the
     * remove request all read this field.
     */
    public BridgeAuthEntry entry;
    public AuthReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.bridgeOpenerInfoFragment, container, false);
        // A retained instance keeps entry, receiver and progressDialog alive across configuration
        // changes.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);

        this.nameView = (TextInputSettingView) root.findViewById(ViewIds.authName);

        this.idView = (TextInputSettingView) root.findViewById(ViewIds.authId);
        this.idView.setOnLongClickListener(this);

        this.statusView = (TextInputSettingView) root.findViewById(ViewIds.authStatus);


        this.removeButton = (ButtonSettingView) root.findViewById(ViewIds.removeButton);
        this.removeButton.setTextColorStateList(ColorIds.removeButtonText);
        this.removeButton.setBackgroundResource(DrawableIds.removeButtonBackground);
        this.removeButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Requires authEntry in the view model to be set before start; re-reading it on each start
        // shows the current selection.
        this.entry = this.bridgeViewModel.authEntry;
        setToolbarTitle(this.entry.getName());
        this.updateSummaries();
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the id row is handled and reports true to consume the event; other views return
        // false.
        if (view.equals(this.idView)) {
            new BridgeIdHelper().copyToClipboard(this.requireActivity(),
                                   StringIds.openerIdLabel, this.entry.getNukiId());
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // receiver is null before the first onResume; this unregister matches the registration
        // there, so results are handled only while the fragment is resumed.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.receiver = new AuthReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction("io.obdavia.DELIVER_BRIDGE_REMOVE_AUTHORIZATION_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
        filter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, filter);
    }

    /**
     * update the item summaries
     */
    private void updateSummaries() {
        // A null name shows as the text "null" through String.valueOf.
        this.nameView.setSummary(String.valueOf(this.entry.getName()));
        this.idView.setSummary(new BridgeIdHelper().format(this.entry.getNukiId()));

        // The entry's RSSI is turned into a state number; 1, 2 and 0 each set a matching summary
        // and color.
        int nearbyState = AuthStateMapper.getNearbyState(this.entry.getRssi());
        // other states leave the status untouched
        switch (nearbyState) {
            case 1:
                this.statusView.setSummary(StringIds.nearbyHere);
                this.statusView.setSummaryColor(ColorIds.nearbyHere);
                break;
            case 2:
                this.statusView.setSummary(StringIds.nearbyNear);
                this.statusView.setSummaryColor(ColorIds.nearbyNear);
                break;
            case 0:
                this.statusView.setSummary(StringIds.nearbyOffline);
                this.statusView.setSummaryColor(ColorIds.nearbyOffline);
                break;
        }
    }

    /**
     * forward the authorization data received event
     *
     * @param event the result.
     */
    private void addAuthorization(BridgeAuthorizationDataReceivedEvent event) {
        // A missing entry is skipped. addEntry ignores a nukiId already in the list, so duplicate
        // events add a device only once.
        if (event.getAuthEntry() != null) {
            if (BridgeOpenerInfoFragment.logger.isTraceEnabled()) {
                BridgeOpenerInfoFragment.logger.trace("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
            }
            this.bridgeViewModel.authorization.addEntry(event.getAuthEntry());
        }
    }

    /**
     * forward the request authorizations result.
     *
     * @param result the result.
     */
    private void onRequestAuthorizationsResult(BridgeRequestAuthorizationsResult result) {
        // On error the method shows the opener error dialog, closes the progress and returns. The
        // fragment stays on this page, and the shared list keeps whatever entries arrived before
        // the failure.
        if (result.isError()) {
            BridgeOpenerInfoFragment.logger.error("Reading Bridge authorizations failed - reason: " + result.toString());
            showErrorDialog(StringIds.openerAuthError, result.getDetailedErrorState(), result.getInternalErrorCode());
            dismissProgress();


            return;
        }

        dismissProgress();

        if (BridgeOpenerInfoFragment.logger.isDebugEnabled()) {
            BridgeOpenerInfoFragment.logger.debug("Finished removing - back to main Bridge page");
        }
        // Only reached when removal and the follow-up request both succeeded. The path is:
        // confirm, remove OK, clearEntries, request sent, data events refill the list, then this
        // result dismisses progress and goes to bridgeMain.
        getNavController().navigate(ViewIds.bridgeMain);
    }

    /**
     * forward the remove authorization result.
     *
     * @param result the result.
     */
    private void onRemoveAuthorizationResult(BridgeRemoveAuthorizationResult result) {
        // On a failed remove nothing is cleared and no list request is sent.
        if (result.isError()) {
            BridgeOpenerInfoFragment.logger.error("Removing Authorization from Bridge failed: " + result);
            showErrorDialog(StringIds.openerAuthError, result.getDetailedErrorState(), result.getInternalErrorCode());
            dismissProgress();
            return;
        }

        if (BridgeOpenerInfoFragment.logger.isDebugEnabled()) {
            BridgeOpenerInfoFragment.logger.debug("Authorization removed from Bridge - requesting current list");
        }

        // Bridge auth removed - request all
        this.bridgeViewModel.authorization.clearEntries(); // clear for requesting below

        // Clearing first matters because addEntry never removes and skips existing nukiIds, so the
        // removed opener would otherwise survive the refresh. If the list does not exist,
        // clearEntries is a no-op.
        this.communicationEndpoint.requestBridgeAuthorizations(this.bridgeViewModel.authorization, new Random().nextInt());
    }

    /**
     * dismiss progress dialog
     */
    private void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * show progress dialog
     */
    private void showProgress() {
        // An already showing dialog is reused, so confirming twice does not open a second one.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        // No title, the remove text, indeterminate, not cancelable: back cannot close it, only
        // dismissProgress.
        this.progressDialog = ProgressDialog.show(this.getActivity(),
                                                               null,
                                                               this.getResources().getString(StringIds.removeProgress),
                                                               true,
                                                               false);
    }

    @Override
    public void onClick(View view) {
        // Remove was clicked - show confirmation dialog
        if (view.equals(this.removeButton)) {
            // The positive listener reads entry and the shared authorization when the user
            // confirms, not when the dialog opens. Cancel passes a null listener, so it only
            // closes the dialog.
            new MaterialAlertDialogBuilder(this.getActivity())
                    .setMessage(StringIds.removeOpenerConfirmMessage)
                    .setPositiveButton(StringIds.removeConfirmButton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nukiId and type of the entry pick the authorization to
                                    // remove, with a fresh random int for each call. The progress
                                    // is shown once this call returns.
                                    BridgeOpenerInfoFragment.this.communicationEndpoint.removeBridgeAuthorization(BridgeOpenerInfoFragment.this.bridgeViewModel.authorization,
                                                                                          BridgeOpenerInfoFragment.this.entry.getNukiId(),
                                                                                          BridgeOpenerInfoFragment.this.entry.getType(),
                                                                                          new Random().nextInt());

                                    // Show progress in view
                                    BridgeOpenerInfoFragment.this.showProgress();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * The Class AuthReceiver.
     *
     */
    public class AuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BridgeOpenerInfoFragment.logger.isInfoEnabled()) {
                BridgeOpenerInfoFragment.logger.info("received intent " + intent.getAction());
            }
            // Each action is tested in turn and they are distinct, so one branch at most runs. A
            // failed cast or a null extra throws; it is caught and logged, and the progress dialog
            // stays open.
            try {
                if ("io.obdavia.DELIVER_BRIDGE_REMOVE_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                    BridgeRemoveAuthorizationResult result = (BridgeRemoveAuthorizationResult) intent.getParcelableExtra("result");
                    BridgeOpenerInfoFragment.this.onRemoveAuthorizationResult(result);
                }
                if ("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
                    BridgeAuthorizationDataReceivedEvent event = (BridgeAuthorizationDataReceivedEvent) intent.getParcelableExtra("event");
                    BridgeOpenerInfoFragment.this.addAuthorization(event);
                }
                if ("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())) {
                    BridgeRequestAuthorizationsResult result = (BridgeRequestAuthorizationsResult) intent.getParcelableExtra("result");
                    BridgeOpenerInfoFragment.this.onRequestAuthorizationsResult(result);
                }
            } catch (Exception e) {
                BridgeOpenerInfoFragment.logger.error("error at handling a bridge set config result", e);
            }
        }
    }
}
