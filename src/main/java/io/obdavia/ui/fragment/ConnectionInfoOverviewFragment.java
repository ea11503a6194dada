package io.obdavia.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.TitleHost;
import io.obdavia.Analytics;
import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.BleConnector;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.ColorRes;
import io.obdavia.ConnectionInfoController;
import io.obdavia.RemoteConnectionType;
import io.obdavia.ConnectionTypeListener;
import io.obdavia.AuthorizationStore;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.MenuRes;
import androidx.navigation.Navigation;
import io.obdavia.Authorization;
import io.obdavia.NukiDeviceState;
import io.obdavia.StringRes;
import io.obdavia.ViewIds;
import io.obdavia.Warning;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ConnectionStateView;
import io.obdavia.viewmodel.ConnectionInfoActivityViewModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConnectionInfoOverviewFragment extends BaseInfoFragment
        implements BleConnector.BleCallback, View.OnClickListener, ConnectionTypeListener {

    public static final Logger logger = TaggedLogger.getLogger(ConnectionInfoOverviewFragment.class, "ui");

    /** The screen for one device; onCreate reads its id from the "nukiId" argument. */
    public static ConnectionInfoOverviewFragment newInstance(int nukiId) {
        ConnectionInfoOverviewFragment fragment = new ConnectionInfoOverviewFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    public ConnectionStateView connectionView;

    public ConnectionInfoController connectionController;

    public Authorization nukiDevice;

    public TextView rssiText;

    // the RSSI of our connection. 0 is max, -127 lowest possible
    public int rssi;

    public BleConnector bleConnector;

    public StateReceiver stateReceiver = null;

    public TextView infoText;

    public ScheduledExecutorService refreshExecutor;

    public ScheduledExecutorService connectExecutor;

    public ConnectionInfoActivityViewModel viewModel;

    public boolean rssiReceived = false;

    public int retryCount;

    public int bleState;

    public ConnectionInfoOverviewFragment() {
        // rssi starts at 1, a value above 0 that updateRssi treats as "no signal" and paints dark
        // grey until a real reading arrives.
        this.rssi = 1;
        this.retryCount = 0;
        this.bleState = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuRes.menu_connection_info, menu);

        MenuItem item = menu.findItem(ViewIds.menu_help);
        if (item != null && item.getIcon() != null) {
            Drawable wrapDrawable = item.getIcon().mutate();
            wrapDrawable.setColorFilter(getResources().getColor(ColorRes.toolbar_icon), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(wrapDrawable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_help) {
            // For devices with a locked, unlocked or unknown state, help opens the connection
            // article. For all other states the help item leads to the connection details instead.
            if (NukiDeviceState.of(nukiDevice) instanceof NukiDeviceState.LockedState ||
                    NukiDeviceState.of(nukiDevice) instanceof NukiDeviceState.UnlockedState ||
                    NukiDeviceState.of(nukiDevice) instanceof NukiDeviceState.UnknownState) {
                // The help article id is kept as a string resource and must parse as a long.
                ZendeskHelpCenterActivity.launchArticle(requireContext() , Long.parseLong(getString(StringRes.help_article_connection_info)) , true);
            } else {
                openConnectionDetails();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConnectionTypeChanged(RemoteConnectionType type) {
        if (type == RemoteConnectionType.BRIDGE) {
            // Tapping to open details is only offered while the connection goes over the bridge.
            connectionView.setOnClickListener(this);
        } else {
            connectionView.setOnClickListener(null);
        }
    }

    public final boolean isBluetoothEnabled() {
        if (BluetoothAdapter.getDefaultAdapter() == null ||
                !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (logger.isInfoEnabled()) {
                logger.info("bluetooth is disabled");
            }
            return false;
        }

        if (logger.isInfoEnabled()) {
            logger.info("bluetooth is enabled");
        }
        return true;
    }

    public final boolean isLocationEnabled() {
        return PermissionUtils.INSTANCE.isLocationEnabled(getContext());
    }

    /**
     * A "location_settings_wrong" warning recorded in Analytics counts as bad settings, even when
     * location itself is enabled.
     */
    private boolean isLocationSettingsOk() {
        for (Warning w : Analytics.getWarnings()) {
            if ("location_settings_wrong".equals(w.getType())) {
                if (logger.isInfoEnabled()) {
                    logger.info("location settings seem to be wrong (found warning)");
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBeaconNotFound() {
        if (logger.isDebugEnabled()) {
            logger.debug("nuki beacon not found");
        }

        // One miss is tolerated. Only the third consecutive miss resets the view to "no signal",
        // and a successful reading clears the count.
        retryCount++;
        if (retryCount > 2) {
            postRssiUpdate(1);
            retryCount = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is marked paused so late callbacks on other threads stop acting on it.
        connectionController.paused = true;
        App.getInstance().setConnectionInfoScreenActive(false);
    }

    /**
     * This runs every 6 seconds on connectExecutor. Each run builds a new BleConnector whose scan
     * lasts the same 6 seconds, so scans follow back to back.
     */
    public final void tryConnect() {
        if (!connectionController.paused) {
            connectionController.prepareConnection();

            if (isLocationEnabled()
                    && isLocationSettingsOk()
                    && isBluetoothEnabled()) {
                this.bleConnector = new BleConnector(AppContext.getContext(), this);
                try {
                    bleConnector.startScan(nukiDevice.getNukiId(), 6 * 1000);
                } catch (NullPointerException e) {
                    logger.error("fragment is already gone", e);
                }

                rssiReceived = false;
            } else {
                // Without location, location settings or Bluetooth no scan can succeed, so the
                // view is set straight to "no signal".
                postRssiUpdate(1);
            }
        }
    }

    @Override
    public void onBleStateChanged(int nukiId, int rssi) {
        // Only the first matching reading per scan is applied. tryConnect clears rssiReceived for
        // the next scan, and readings arriving while paused are dropped.
        if (nukiId == nukiDevice.getNukiId() && !rssiReceived && !connectionController.paused) {
            retryCount = 0;
            rssiReceived = true;
            postRssiUpdate(rssi);
        }
    }

    private void refreshController() {
        connectionController.refresh(false);
    }

    public final void resetControllerState() {
        connectionController.applyState(connectionController.currentState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_connection_info_overview, container, false);

        nukiDevice = AuthorizationStore.getById(getArguments().getInt("nukiId"));

        connectionView = (ConnectionStateView) rootView.findViewById(ViewIds.connection_state_view);
        connectionView.setColorState(0, Color.rgb(0x37, 0x37, 0x37));
        connectionView.showState(nukiDevice.getType(), nukiDevice.getName());

        NukiDeviceState deviceState = NukiDeviceState.of(nukiDevice);
        // The same state test as the help menu: devices outside those three states can open
        // details by tapping and show the bridge icon.
        if (!(deviceState instanceof NukiDeviceState.LockedState) &&
                !(deviceState instanceof NukiDeviceState.UnlockedState) &&
                !(deviceState instanceof NukiDeviceState.UnknownState)) {
            connectionView.setOnClickListener(this);
            connectionView.setIcon(RemoteConnectionType.BRIDGE);
        }

        rssiText = (TextView) rootView.findViewById(ViewIds.rssi_text);
        infoText = (TextView) rootView.findViewById(ViewIds.info_text);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The instance is retained, so the controller survives configuration changes. Only its
        // views are rebound below.
        if (connectionController == null) {
            connectionController = new ConnectionInfoController(getActivity(), receiverOwner, nukiDevice);
            connectionController.connectionTypeListener = this;
        }

        viewModel = new ViewModelProvider(requireActivity()).get(ConnectionInfoActivityViewModel.class);
        viewModel.controller = connectionController;

        connectionController.setConnectionView(connectionView);
        connectionController.setInfoView(infoText);
        connectionController.updateIcons();

        // onPause shuts down and nulls both executors, so fresh ones are created on every resume.
        if (refreshExecutor == null) {
            refreshExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (connectExecutor == null) {
            connectExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        refreshExecutor.scheduleWithFixedDelay(this::refreshController, 0, 20, TimeUnit.SECONDS);
        connectExecutor.scheduleWithFixedDelay(
                this::tryConnect,
                0,
                6,
                TimeUnit.SECONDS);

        ((TitleHost) requireActivity()).setToolbarTitle(getString(StringRes.connection_info_title));

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.stateReceiver = new StateReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        requireActivity().registerReceiver(this.stateReceiver, intent);

        if (logger.isInfoEnabled()) {
            logger.info("user displays connection info screen for nuki " + nukiDevice.getNukiId());
        }

        // A receiver left over from an earlier registration is removed first so it is not
        // registered twice.
        if (connectionController.getReceiver() != null) {
            logger.warn("receiver was not null");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionController.getReceiver());
        }
        connectionController.registerReceiver(getActivity(), receiverOwner);
        connectionController.paused = false;
        // The saved controller state is reapplied on the refresh thread after paused is cleared,
        // so the new views show it at once.
        refreshExecutor.schedule(this::resetControllerState, 0, TimeUnit.SECONDS);
        // This repaints the last known RSSI, or the sentinel 1, onto the freshly inflated view.
        postRssiUpdate(rssi);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each unregister here pairs with a registration in onResume. The pair must stay balanced,
        // or the next resume or pause fails.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(connectionController.getReceiver());
        requireActivity().unregisterReceiver(this.stateReceiver);
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Executors are shut down and not awaited. A tick already running may still finish, and it
        // relies on the paused flag set below.
        if (refreshExecutor != null && connectExecutor != null) {
            connectExecutor.shutdown();
            refreshExecutor.shutdown();
            connectExecutor = null;
            refreshExecutor = null;
        }

        connectionController.paused = true;
    }

    public void openConnectionDetails() {
        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiDevice.getNukiId());
        // bleState holds the last band computed by updateRssi: 0 for none, 1 for good, 2 for weak.
        arguments.putInt("bleState", bleState);
        arguments.putInt("bridgeState", connectionController.getBridgeState());

        Navigation.findNavController(requireActivity(), ViewIds.nav_host_fragment)
                .navigate(ViewIds.action_connection_details, arguments);
    }

    public void refreshStatus() {
        if (!isLocationEnabled()
                || !isLocationSettingsOk()
                || !isBluetoothEnabled()) {
            postRssiUpdate(1);
        }
    }

    /**
     * Callers run on executor threads and broadcast callbacks. The update is posted to the UI
     * thread, and it is skipped once the activity is gone or finishing.
     */
    public final void postRssiUpdate(final int rssi) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> updateRssi(rssi));
            }
        } catch (NullPointerException e) {
            logger.error("fragment is gone", e);
        }
    }

    public final void updateRssi(int rssi) {
        if (logger.isDebugEnabled()) {
            logger.debug("updateRssi (ble), rssi = " + rssi);
        }

        // The raw value is shown only in developer mode and only for a real reading, which is
        // always negative. The sentinel 1 stays hidden.
        rssiText.setVisibility(App.getSettings().isDebugMode() && (rssi < 0) ? View.VISIBLE : View.GONE);
        rssiText.setText(getString(StringRes.rssi_value, rssi));

        //Green
        int rssiColor = Color.rgb(0x57, 0xCB, 0x8E);
        // Bands: 0 down to -78 is green (bleState 1), -79 down to -126 is yellow (bleState 2),
        // anything else, including the sentinel 1 and -127, is dark grey (bleState 0). For
        // example, -85 gives yellow.
        if (rssi <= 0 && rssi > -79) {
            bleState = 1;
        } else if (rssi <= -79 && rssi > -127) {
            rssiColor = Color.rgb(0xFE, 0xCB, 0x3F);
            bleState = 2;
        } else {
            rssiColor = Color.rgb(0x37, 0x37, 0x37);
            bleState = 0;
        }
        this.rssi = rssi;
        connectionView.setColorState(1, rssiColor);
    }

    @Override
    public void onClick(View v) {
        openConnectionDetails();
    }

    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isDebugEnabled()) {
                logger.debug("received state intent: " + intent.getAction());
            }

            refreshStatus();
        }
    }

    /** The host's part of the connection overview: it opens the detail of one connection. */
    public interface Listener {
        void onShowConnectionInfoDetail(int nukiId, int first, int second, io.obdavia.ConnectionDetails details);
    }
}
