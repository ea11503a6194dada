/*
 * Shows the Wi-Fi networks a bridge can see and lets the user pick one or choose manual entry.
 * Each onResume registers a local broadcast receiver, creates a fresh adapter and
 * BridgeWifiScanner, and starts the scanner. The scanner is bound to the authorization held by the
 * activity-scoped BridgeViewModel. onPause stops the scanner and unregisters the receiver.
 * Broadcast results are passed to the scanner, which writes the merged list into that shared
 * authorization and calls back here through ScanCallback. onScanFinished then reads the list back
 * and fills the adapter. Selecting a network stores it in the view model before navigating, so
 * later screens read it from there.
 */
package io.obdavia.bridge.network;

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
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.BaseFragment;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.BridgeWifiScanView;
import io.obdavia.BridgeWifiScanFragmentArgs;
import io.obdavia.BridgeWifiNetworkAdapter;
import io.obdavia.DialogBuilder;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.SupportMailSender;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeScanWifiResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeWifiScanFragment extends BaseFragment implements BridgeWifiScanView, BridgeWifiScanner.ScanCallback, View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(BridgeWifiScanFragment.class, "ui");

    // used for getting scan events
    public BridgeWifiScanFragment.ScanResultReceiver scanReceiver;
    /**
     * Rebuilt empty on each onResume and refilled by onScanFinished and onCurrentNetworkChanged.
     */
    public BridgeWifiNetworkAdapter networkAdapter;

    // progress bars
    public View progressView;

    public View warningView;
    public TextView warningText;
    public View emptyView;
    public TextView helpLink;

    public RecyclerView recyclerView;
    /**
     * A new scanner is built on each onResume, so the stop call in onPause applies to the one
     * started last.
     */
    public BridgeWifiScanner scanner;

    // the bridge set-up's shared state and the host's communication endpoint
    public BridgeViewModel state;
    public CommunicationServiceEndpoint endpoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to the activity, so its authorization and connectableNetwork
        // are shared with the other bridge set-up screens. The host activity must implement
        // CommunicationServiceHost or the cast throws ClassCastException.
        state = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        endpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    public BridgeWifiScanFragment() {
    }

    @Override
    public void showScanning() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBridgeError(final int bridgeId, final short[] fwVersion, final int internalErrorCode) {
        // Results can arrive while the activity is gone or finishing, in which case no dialog is
        // built.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The positive button passes the bridge id, error code and firmware version captured here
        // to retryWifiConnect.
        new DialogBuilder(getActivity())
                .setSecondaryCount(internalErrorCode)
                .setMessage(ResourceIds14.bridge_error_message)
                .setPositiveButton(ResourceIds14.send_report, (dialog, which) -> retryWifiConnect(bridgeId,internalErrorCode,fwVersion,dialog,which))
                .setNegativeButton(ResourceIds14.cancel, null)
                .show();
    }

    @Override
    public void onNetworkSelected(int type, BridgeWifiNetwork network) {
        // Type 2 is the manual-entry row and carries no network to keep. Any other type stores the
        // network in the shared view model before navigating, so the next screen can read it.
        if(type == 2) {
            // manual entry
            getNavController().navigate(ResourceIds9.action_manual_network);
        } else {
            state.connectableNetwork = network;
            getNavController().navigate(ResourceIds9.action_network_selected);
        }
    }

    @Override
    public void showNoNetworks() {
        getNavController().navigate(ResourceIds9.action_no_networks);
    }

    /**
     * Called from the error dialog's positive button. It builds a SupportMailSender and sends a
     * bridge defect mail carrying the bridge id, internal error code and firmware version.
     */
    public final void retryWifiConnect(int bridgeId, int internalErrorCode, short[] fwVersion, DialogInterface dialog, int which){
        // send a mail with the internal error code
        SupportMailSender mailSender = new SupportMailSender();
        mailSender.sendBridgeDefectMail(getActivity(), bridgeId, internalErrorCode, true, fwVersion);
    }

    @Override
    public void onScanFinished() {

        // The list comes from the same authorization object the scanner writes through
        // setWifiNetworks, so this reads what onScanResult just stored.
        List<BridgeWifiNetwork> networks = state.authorization.getWifiNetworks();

        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // The adapter is refilled even with an empty list, which replaces any rows set by
        // onCurrentNetworkChanged. The empty view is shown only when nothing was found.
        networkAdapter.replaceNetworks(networks);
        if(networks.isEmpty()) {
            logger.warn("bridge did not discover any networks!");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The help link is the only view registered with this listener.
        if(v.equals(helpLink)) {
            // launch help page
            HelpLauncher launcher = new HelpLauncher();
            launcher.openHelpPage(requireActivity(), ResourceIds14.help_bridge_wifi);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_bridge_wifi_scan, container, false);

        progressView = view.findViewById(ResourceIds9.progress);

        recyclerView = view.findViewById(ResourceIds9.network_list);

        warningView = view.findViewById(ResourceIds9.warning_view);
        warningText = view.findViewById(ResourceIds9.warning_text);

        emptyView = view.findViewById(ResourceIds9.empty_view);
        helpLink = view.findViewById(ResourceIds9.help_link);

        // set list data
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        setToolbarTitle(getString(ResourceIds14.bridge_wifi_scan_title));

        // The help string is rendered as HTML. Clicks on the link go through onClick to open the
        // help page.
        helpLink.setText(Html.fromHtml(getString(ResourceIds14.bridge_wifi_scan_help)));
        helpLink.setOnClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop scanning
        scanner.stop();

        // remove scan receiver
        if(scanReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered fresh on every resume so it pairs with the unregister in onPause.
        scanReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_BRIDGE_WIFI_SCAN_RESULT");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE");
        filter.addAction("io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scanReceiver, filter);

        networkAdapter = new BridgeWifiNetworkAdapter(getActivity(), new ArrayList<BridgeWifiNetwork>(), this);

        recyclerView.setAdapter(networkAdapter);

        // start bridge scan
        BridgeWifiScanFragmentArgs args = BridgeWifiScanFragmentArgs.fromBundle(getArguments());
        boolean repeat = args.getRepeat();
        scanner = new BridgeWifiScanner(this, endpoint, repeat);
        scanner.setAuthorization(state.authorization);
        scanner.start();

        // Shown right away and hidden again by onScanFinished.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCurrentNetworkChanged(BridgeWifiNetwork network) {
        // Starts empty, so the adapter shows at most this one network until onScanFinished
        // replaces the list.
        List<BridgeWifiNetwork> networks = new ArrayList<>();

        // The cases are checked in order. A named network that is not connected shows the
        // not-available warning with its SSID and lists nothing. A named, connected, not-hidden
        // network shows the no-server-connection warning and is listed. An empty SSID hides the
        // warning and lists nothing. A named, connected, hidden network hides the warning and is
        // listed.
        if(!network.isConnected() && !network.getSsid().isEmpty()) {
            // wifi is disabled
            logger.warn("current selected bridge wifi network is not available!");
            warningView.setVisibility(View.VISIBLE);
            warningText.setText(getString(ResourceIds14.bridge_wifi_not_available,network.getSsid()));
        } else if(!network.isHidden() && !network.getSsid().isEmpty()) {
            // no server connection
            logger.warn("bridge has no server connection with current wifi network!");
            warningView.setVisibility(View.VISIBLE);
            warningText.setText(getString(ResourceIds14.bridge_wifi_no_server_connection));
            networks.add(network);
        } else if(network.getSsid().isEmpty()) {
            // everything seems ok, but maybe bridge is not connected to wifi yet
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.GONE);
            networks.add(network);
        }

        networkAdapter.replaceNetworks(networks);

    }

    /**
     * Static accessor used by the inner receiver to reach the scanner current at the time of each
     * broadcast.
     */
    public static BridgeWifiScanner getScanner(BridgeWifiScanFragment fragment) {
        return fragment.scanner;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * An inner class, so it can reach the fragment's scanner. It is registered only between
     * onResume and onPause, so the scanner it calls is the one created in that onResume.
     */
    public class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {

            if (getLogger().isInfoEnabled()) {
                getLogger().info("received intent " + intent.getAction());
            }

            // Scan results and connection-state results are dispatched. The parcel is read from
            // the "result" extra and cast to the matching result type.
            if ("io.obdavia.DELIVER_BRIDGE_WIFI_SCAN_RESULT"
                    .equals(intent.getAction())) {
                getScanner(BridgeWifiScanFragment.this).onScanResult((BridgeScanWifiResult) intent.getParcelableExtra("result"));
            } else if ("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE"
                    .equals(intent.getAction())) {
                getScanner(BridgeWifiScanFragment.this).onConnectionStateResult((BridgeConnectionStateResult) intent.getParcelableExtra("result"));
            }

        }
    }
}
