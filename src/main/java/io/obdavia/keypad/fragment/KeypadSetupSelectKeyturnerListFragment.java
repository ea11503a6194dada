/*
 * Lists the devices found by a scan and lets the user pick one for the keypad. The scan view model
 * feeds the list through onDevicesReceived, and its scan-state events switch between the progress,
 * list and empty views. A tapped row's position goes back to the view model, which answers with
 * START_PAIRING to open the pairing screen, while activity events and errors are forwarded to the
 * activity view model.
 */
package io.obdavia.keypad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ActivityViewModel;
import io.obdavia.DeviceListAdapter;
import io.obdavia.Event2;
import io.obdavia.ListDividerDecoration;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.ScanViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class KeypadSetupSelectKeyturnerListFragment extends BaseKeypadFragment implements DeviceListAdapter.DeviceClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(KeypadSetupSelectKeyturnerListFragment.class, "ui");

    public ActivityViewModel activityViewModel;
    public ScanViewModel scanViewModel;
    public RecyclerView deviceListView;
    public View noDeviceFoundView;
    public DeviceListAdapter keyturnerAdapter;
    public ProgressBar scanProgressBar;
    /**
     * Last applied scan state; a new state equal to it is skipped.
     */
    public ScanViewModel.ScanState currentScanState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_keypad_setup_select_keyturner_device, container, false);

        deviceListView = contentView.findViewById(R.id.device_list);
        noDeviceFoundView = contentView.findViewById(R.id.no_device_found);
        scanProgressBar = contentView.findViewById(R.id.progress_scan);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceListView.setLayoutManager(layoutManager);
        deviceListView.a(new ListDividerDecoration(getActivity(), 1));

        // The fragment itself is the click listener, so row taps arrive at onDeviceClicked.
        keyturnerAdapter = new DeviceListAdapter(this);
        deviceListView.setAdapter(keyturnerAdapter);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }

        activityViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(ActivityViewModel.class);
        scanViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(ScanViewModel.class);

        scanViewModel.getViewData().a(getViewLifecycleOwner(), this::handleChangeViewData);
        scanViewModel.getDevices().a(getViewLifecycleOwner(), this::onDevicesReceived);
        scanViewModel.getActivityEvents().a(getViewLifecycleOwner(), activityViewModel::handleEvent);
        scanViewModel.getActivityErrors().a(getViewLifecycleOwner(), activityViewModel::handleEvent);
        scanViewModel.getNavigationState().a(getViewLifecycleOwner(), this::handleChangeNavigationState);

        // Set before startScan so a SCANNING event from the view model is ignored as no change.
        currentScanState = ScanViewModel.ScanState.SCANNING;
        scanViewModel.startScan();
    }

    /**
     * Logs the count and hands the list to the adapter; the list must not be null, since its size
     * is read first.
     */
    public final void onDevicesReceived(final List<Authorization> devices) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("received devices from view model, count = " + devices.size());
        }

        keyturnerAdapter.setDevices(devices);
    }

    /**
     * Each accepted state sets all three views: SCANNING shows progress and list,
     * SCAN_DONE_WITH_RESULTS hides only the progress bar, and SCAN_NO_RESULTS shows just the empty
     * view. Null events and repeated states change nothing.
     */
    public final void handleChangeViewData(Event2<ScanViewModel.ScanState> stateEvent) {
        if (stateEvent == null) {
            return;
        }

        ScanViewModel.ScanState state = stateEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewData, state = " + state);
        }

        if (state == currentScanState) {
            return;
        }

        currentScanState = state;

        if (state == ScanViewModel.ScanState.SCANNING) {
            scanProgressBar.setVisibility(View.VISIBLE);
            deviceListView.setVisibility(View.VISIBLE);
            noDeviceFoundView.setVisibility(View.GONE);
        } else if (state == ScanViewModel.ScanState.SCAN_DONE_WITH_RESULTS) {
            scanProgressBar.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            noDeviceFoundView.setVisibility(View.GONE);
        } else if (state == ScanViewModel.ScanState.SCAN_NO_RESULTS) {
            scanProgressBar.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
            noDeviceFoundView.setVisibility(View.VISIBLE);
        }
    }

    public final void handleChangeNavigationState(Event2<ScanViewModel.ScanNavigationState> stateEvent) {
        if (stateEvent == null) {
            return;
        }

        ScanViewModel.ScanNavigationState state = stateEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeNavigationState, state = " + state);
        }

        // Any other navigation state is ignored.
        if (state == ScanViewModel.ScanNavigationState.START_PAIRING) {
            getNavController().navigate(R.id.pair_keyturner);
        }
    }

    @Override
    public void onDeviceClicked(int position) {
        // Only the row position is passed on to the view model.
        scanViewModel.selectDevice(position);
    }

    @Override
    public String getTitle() {
        return getString(R.string.manage_keypad_setup_keyturner_select_device_title);
    }
}
