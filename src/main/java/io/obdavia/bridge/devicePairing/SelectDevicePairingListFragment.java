/*
 * Scans for nearby devices for 30 seconds, lists those the view model's bridge could be paired
 * with, and sends the chosen one to a pairing screen. Each onResume starts an empty list and
 * adapter, a new scanner that reports to onUpdate, and a delayed task that stops the scan and
 * shows either the list or the empty view. onUpdate adds a device only if the store knows it, its
 * kind passes the filter, the bridge has no entry for it yet and it is not already listed. onPause
 * stops the scan, drops the scanner, empties the list and cancels the task.
 */
package io.obdavia.bridge.devicePairing;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.BridgeViewModel;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AppContext;
import io.obdavia.BaseFragment;
import io.obdavia.BridgeAuthKinds;
import io.obdavia.DeviceListAdapter2;
import io.obdavia.DeviceSelectionListener;
import io.obdavia.ListenerHandler;
import io.obdavia.LayoutIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SelectDevicePairingListFragment extends BaseFragment implements DeviceSelectionListener, ListenerHandler.Callback {

    public static final Logger logger = Logger.getLogger(SelectDevicePairingListFragment.class);

    // Member variables
    public RecyclerView deviceList;
    public DeviceListAdapter2 adapter;
    public ListenerHandler scanner;
    public View listContainer;
    public Handler handler;
    /**
     * Given to the adapter in onResume; onUpdate appends to it and refreshes the adapter, and
     * onPause clears it.
     */
    public List<Authorization> foundDevices;
    public Runnable scanTimeoutTask;
    public View emptyView;

    // the bridge set-up's shared state (its bridge is authorization) and the host's communication endpoint
    public BridgeViewModel bridgeViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
    }

    /**
     * Matches by nuki id rather than by identity, so a repeated scan report of the same device is
     * not added twice.
     */
    public final boolean containsDevice(Authorization device) {
        for(Authorization found : foundDevices) {
            if(device.getNukiId() == found.getNukiId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the bridge's current entries has this id; such devices are kept out of the
     * list.
     */
    public final boolean isAlreadyPaired(int nukiId) {
        for(BridgeAuthEntry entry : bridgeViewModel.authorization.getEntries()) {
            if(entry.getNukiId() == nukiId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only when the scan stops, so the choice between list and empty view is made once per
     * run; the list container is hidden in both cases.
     */
    public final void updateListVisibility() {
        listContainer.setVisibility(View.GONE);

        if(foundDevices.isEmpty()) {
            deviceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            deviceList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // Scanner callbacks

    @Override
    public void flush() {
        // A scan failure is only logged; the timeout task still runs and shows the empty view if
        // nothing was found.
        logger.error("device scanning failed");
    }

    @Override
    public void onUpdate(int nukiId, int deviceType) {
        Authorization device = AuthorizationStore.getById(nukiId);

        if(device != null) {
            Authorization2 kind = Authorization2.create(device);
            // Example: a store device whose kind is LockAuthorization passes here, while one that
            // is a RegionalAuthorization is dropped by the next check even if it also matches one
            // of these three kinds.
            if(kind instanceof Authorization2.ModernAuthorization
                    || kind instanceof Authorization2.LockAuthorization
                    || kind instanceof Authorization2.TimedBaseAuthorization) {
                if(!(kind instanceof Authorization2.RegionalAuthorization)) {
                    if(!isAlreadyPaired(device.getNukiId())) {
                        if(!containsDevice(device)) {
                            if(logger.isDebugEnabled()) {
                                logger.debug("Adding device to pairing list: " + device);
                            }
                            foundDevices.add(device);

                            // Notify the list
                            adapter.refresh();
                        }
                    }
                }
            }
        }
    }

    // Item selection callback

    @Override
    public void onDeviceSelected(int nukiId, int deviceType) {
        // Ids the store doesn't know are ignored; otherwise the id is passed to the next screen
        // under "nuki_id".
        Authorization device = AuthorizationStore.getById(nukiId);
        if(device != null) {
            if(logger.isDebugEnabled()) {
                logger.debug("Selected pairing device is " + nukiId);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("nuki_id", nukiId);
            BridgeAuthKinds.BridgeAuthKindChecker checker = BridgeAuthKinds.CHECKER;
            // Kinds are checked in order, so the first kind wins; a type that matches neither uses
            // the default pairing action.
            if(checker.isFirstKind(deviceType)) {
                navController().navigate(ResourceIds9.action_pair_first_kind, bundle);
            } else if(checker.isSecondKind(deviceType)) {
                navController().navigate(ResourceIds9.action_pair_second_kind, bundle);
            } else {
                navController().navigate(ResourceIds9.action_pair_default, bundle);
            }
        }
    }

    /*
        Android standard methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_select_device_pairing_list, container, false);

        deviceList = (RecyclerView) view.findViewById(ResourceIds9.device_list);
        emptyView = view.findViewById(ResourceIds9.empty_view);
        listContainer = view.findViewById(ResourceIds9.list_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceList.setLayoutManager(layoutManager);
        deviceList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        setToolbarTitle(getString(ResourceIds14.bridge_pairing_title));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);

        // A fresh list and adapter on each resume, since onPause cleared the old list.
        foundDevices = new ArrayList<>();
        adapter = new DeviceListAdapter2(foundDevices, this);
        deviceList.setAdapter(adapter);

        scanner = new ListenerHandler(AppContext.getInstance(), this, false);
        scanner.startScan();

        handler = new Handler();
        scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Guards against running after onPause has dropped the scanner.
                if(scanner != null) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Stopping device scan");
                    }

                    scanner.stopScan();
                    updateListVisibility();
                }
            }
        };

        // 30 * 1000 ms, so the scan stops and the result view appears 30 seconds after resume.
        handler.postDelayed(scanTimeoutTask, (long) 30 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();

        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);

        if(scanner != null) {
            scanner.stopScan();
        }
        // Dropping the scanner lets the timeout task detect that the scan is gone.
        scanner = null;
        foundDevices.clear();

        if(handler != null && scanTimeoutTask != null) {
            // Removing the pending task keeps it from running while paused; the next resume posts
            // a new one.
            handler.removeCallbacks(scanTimeoutTask);
        }
    }
}
