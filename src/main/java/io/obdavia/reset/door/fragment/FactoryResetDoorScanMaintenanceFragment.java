/*
 * Screen that scans for a door in maintenance mode before a factory reset and shows how the scan
 * is going. DoorScanMaintenanceViewModel drives it. The fragment forwards the Bluetooth state from
 * the activity-scoped AuthorizationLevel model, starts the scan on resume and stops it on pause,
 * and turns view-state events into changes to the title, buttons and animation. Navigation events
 * move on to the execute screen, pop back, or finish the activity. A found door's id and name are
 * copied back into the shared model.
 */
package io.obdavia.reset.door.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationLevel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetDoorScanMaintenanceFragment extends FactoryResetDoorScanBaseFragment implements View.OnClickListener {

    public static Logger logger = TaggedLogger.getLogger(FactoryResetDoorScanMaintenanceFragment.class, "ui");

    /**
     * The last state drawn on screen. It is null until the first event, which makes the first
     * SCANNING render instant instead of animated.
     */
    public DoorScanMaintenanceViewModel.ScanState viewState;

    public DoorScanMaintenanceViewModel viewModel;

    /**
     * Scoped to the activity, so it is shared with the flow's other fragments, while viewModel
     * lives with this fragment only.
     */
    public AuthorizationLevel sharedViewModel;

    public PairingAnimationHelper animationHelper;
    public TextView titleView;
    public TextView subtitleView;

    public Button scanButton;
    public Button retryButton;

    public View scanningView;
    public View stoppedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_factory_reset_door_scan_maintenance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationHelper = new PairingAnimationHelper(view);

        titleView = view.findViewById(ResourceIds9.scan_title);

        scanningView = view.findViewById(ResourceIds9.scan_animation_container);
        stoppedView = view.findViewById(ResourceIds9.scan_stopped_container);

        subtitleView = view.findViewById(ResourceIds9.scan_subtitle);

        scanButton = view.findViewById(ResourceIds9.scan_button);

        retryButton = view.findViewById(ResourceIds9.retry_button);
        // Only the retry button gets a click listener here. scanButton is shown or hidden but has
        // no listener in this class.
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logger.isDebugEnabled()) logger.debug("onActivityCreated");

        sharedViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        viewModel = new ViewModelProvider(this).get(DoorScanMaintenanceViewModel.class);

        // The filter flag and the door id are set before onResume starts the scan, because
        // startScan and the filter read both of them.
        viewModel.setFilterById(sharedViewModel.hasTargetDevice());
        viewModel.setDoorId(sharedViewModel.getNukiId().getValue());

        // Observed with the view lifecycle owner, so the callbacks stop when the view is destroyed
        // even if the fragment instance stays alive.
        sharedViewModel.getBluetoothEnabled()
                .observe(getViewLifecycleOwner(), this::forwardBluetoothState);
        viewModel.getViewStateEvents()
                .observe(getViewLifecycleOwner(), this::handleViewState);
        viewModel.getNavigationEvents()
                .observe(getViewLifecycleOwner(), this::handleNavigationState);

        viewModel.getDoorIdLiveData()
                .observe(getViewLifecycleOwner(), sharedViewModel::setNukiId);
        viewModel.getDoorNameLiveData()
                .observe(getViewLifecycleOwner(), sharedViewModel::setDeviceName);

        viewModel.getEnableBluetoothEvents()
                .observe(getViewLifecycleOwner(), this::requestEnableBluetooth);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.stopScan();
    }

    public final void forwardBluetoothState(boolean isBluetoothEnabled) {
        if (logger.isDebugEnabled()) logger.debug("forwarding current bluetooth state, enabled = " + isBluetoothEnabled);
        viewModel.setBluetoothEnabled(isBluetoothEnabled);
    }

    /**
     * Consumes the event so that a redelivered LiveData value does not trigger the shared model
     * again.
     */
    public final void requestEnableBluetooth(Event2<Object> bluetoothEvent) {
        if (bluetoothEvent != null && !bluetoothEvent.hasBeenHandled()) {
            if (logger.isDebugEnabled()) logger.debug("requesting enable bluetooth");
            bluetoothEvent.getContentIfNotHandled();
            sharedViewModel.triggerSecondStep();
        }
    }

    @Override
    public void notifyBackPressed() {
        viewModel.onNavigateBack();
    }

    /**
     * Null content matches no branch and does nothing. GO_BACK pops only this screen, while
     * FINISH_ACTIVITY closes the whole activity.
     */
    private void handleNavigationState(Event2<DoorScanMaintenanceViewModel.NavigationEvent> event) {
        if (event != null) {
            DoorScanMaintenanceViewModel.NavigationEvent state = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeNavigationState, state = " + state);

            if (state == DoorScanMaintenanceViewModel.NavigationEvent.EXECUTE_RESET) {
                getNavController().navigate(ResourceIds9.nav_factory_reset_door_execute);
            } else if (state == DoorScanMaintenanceViewModel.NavigationEvent.FINISH_ACTIVITY){
                getActivity().finish();
            } else if (state == DoorScanMaintenanceViewModel.NavigationEvent.GO_BACK) {
                getNavController().popBackStack();
            }
        }
    }

    private void handleViewState(Event2<DoorScanMaintenanceViewModel.ScanState> event) {
        if (event != null) {
            DoorScanMaintenanceViewModel.ScanState state = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + state);

            // Skips null content and any repeat of the state already shown. For example, a second
            // SCANNING from onResume after a pause leaves the screen as it is.
            if (state != null && state != viewState) {
                if (state == DoorScanMaintenanceViewModel.ScanState.SCANNING) {
                    keepScreenOn();
                    // Example: the first event is SCANNING with viewState null, so the title is
                    // set at once. After STOPPED, a retry gives SCANNING with viewState STOPPED,
                    // and the title changes with a 300 ms animation.
                    showScanning(viewState == null);
                } else if (state == DoorScanMaintenanceViewModel.ScanState.STOPPED) {
                    allowScreenOff();
                    showStoppedState();
                } else if (state == DoorScanMaintenanceViewModel.ScanState.FOUND) {
                    allowScreenOff();
                }
                viewState = state;
            }
        }
    }

    public final void showScanning(boolean instant) {
        // The instant path clears and hides the subtitle at once. The animated path fades it out
        // over 300 ms and clears the text only when the fade ends, so the old text stays visible
        // while it fades.
        if (instant) {
            titleView.setText(ResourceIds14.scan_maintenance_scanning_title);
            subtitleView.setText(null);
            subtitleView.setAlpha(0f);
        } else {
            setTextView(titleView, 300L, getString(ResourceIds14.scan_maintenance_scanning_title));
            subtitleView
                .animate()
                .alpha(0f)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        subtitleView.setText(null);
                    }
                })
                .start();
        }

        scanButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        stoppedView.setVisibility(View.GONE);

        scanningView.setVisibility(View.VISIBLE);

        animationHelper.playIntroAnimation();
    }

    private void showStoppedState() {
        setTextView(titleView, 300L, getString(ResourceIds14.scan_maintenance_stopped_title));

        scanButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);

        setTextView(subtitleView, 300L, getString(ResourceIds14.scan_maintenance_stopped_description));

        // Alpha is set to 0 before the view becomes visible, so it fades in from transparent
        // instead of appearing fully opaque for a frame.
        stoppedView.setAlpha(0f);
        stoppedView.setVisibility(View.VISIBLE);

        stoppedView
            .animate()
            .alpha(1f)
            .setDuration(300L)
            .start();

        // The scanning container is hidden at once rather than faded, and its animations are reset
        // before a later showScanning plays the intro again.
        scanningView.setVisibility(View.GONE);
        animationHelper.resetAnimations();
    }

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.scan_maintenance_toolbar_title);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored. Retry reruns the whole startScan sequence,
        // including the Bluetooth checks.
        if (v.equals(retryButton)) {
            viewModel.retryScan();
        }
    }
}
