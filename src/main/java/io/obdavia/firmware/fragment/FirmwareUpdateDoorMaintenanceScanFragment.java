/*
 * Runs a scan for a door device during firmware maintenance and moves on once the device is found.
 * onActivityCreated hands the shared device to DoorMaintenanceScanViewModel, registers observers
 * and starts the scan. Status changes drive PairingAnimationHelper, and scan events either move
 * forward after a delay or pop back. A scan timeout shows a dialog that cannot be cancelled, whose
 * button asks the view model to go back.
 */
package io.obdavia.firmware.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateDoorMaintenanceScanFragment extends Hilt_FirmwareUpdateDoorMaintenanceScanFragment {

    public static Logger LOG = TaggedLogger.getLogger(FirmwareUpdateDoorMaintenanceScanFragment.class, "ui");

    public DoorMaintenanceScanViewModel viewModel;

    public PairingAnimationHelper animationHelper;

    /**
     * The last status applied; a repeat of the same status is skipped so the intro animation is
     * not replayed.
     */
    public DoorMaintenanceScanViewModel.ScanStatus lastState;

    /**
     * Holds the delayed forward navigation so that onDestroyView can cancel it.
     */
    private final Handler navigationHandler = new Handler();

    /**
     * Handle navigation.
     *
     * @param paymentViewEvent event with the scan navigation action.
     */
    private void handleNavigation(Event2<DoorMaintenanceScanViewModel.ScanEvent> paymentViewEvent) {

        if (paymentViewEvent == null) {
            return;
        }

        DoorMaintenanceScanViewModel.ScanEvent action = paymentViewEvent.getContentIfNotHandled();

        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }

        if (action == DoorMaintenanceScanViewModel.ScanEvent.DEVICE_FOUND) {
            // The 1000 ms delay leaves the found state on screen for a second before moving on;
            // pending callbacks are removed when the view is destroyed.
            navigationHandler.postDelayed(() -> navigateToNext(), 1000);
            return;
        }

        // An event already taken, or any other event value, falls through and does nothing.
        if (action == DoorMaintenanceScanViewModel.ScanEvent.GO_BACK) {
            getNavController().popBackStack();
            return;
        }

    }

    /**
     * Handle view data change.
     *
     * @param scanUiStateEvent event with the view changes.
     */
    private void handleChangeViewData(Event2<DoorMaintenanceScanViewModel.ScanUiState> scanUiStateEvent) {

        if (scanUiStateEvent == null) {
            return;
        }

        DoorMaintenanceScanViewModel.ScanUiState uiState = scanUiStateEvent.getContentIfNotHandled();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewData, data = " + uiState);
        }

        if (uiState == null || uiState.getStatus() == lastState) {
            return;
        }

        lastState = uiState.getStatus();

        // Only SCANNING, STOPPED and SCAN_TIMEOUT change the view; any other status is recorded in
        // lastState and nothing more.
        if (uiState.getStatus() == DoorMaintenanceScanViewModel.ScanStatus.SCANNING) {
            animationHelper.playIntroAnimation();
            return;
        }

        if (uiState.getStatus() == DoorMaintenanceScanViewModel.ScanStatus.STOPPED) {
            animationHelper.resetAnimations();
            return;
        }

        if (uiState.getStatus() == DoorMaintenanceScanViewModel.ScanStatus.SCAN_TIMEOUT) {
            animationHelper.resetAnimations();
            // Cannot be cancelled, so the button is the only way to close it.
            new DialogBuilder(getActivity())
                    .setMessage(ResourceIds14.door_maintenance_scan_timeout)
                    .setCancelable(false)
                    .setPositiveButton(ResourceIds14.door_maintenance_scan_timeout_button, (dialog, which) -> restartScan(dialog, which))
                    .show();
        }

    }

    public final void navigateToNext() {
        getNavController().navigate(ResourceIds9.action_door_maintenance_scan_next);
    }

    public final void restartScan(DialogInterface dialogInterface, int which) {
        // Called from the timeout dialog's button; it asks the view model to go back instead of
        // calling startScan.
        viewModel.goBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }

        ActivitySharedViewModel activitySharedViewModel = new ViewModelProvider(requireActivity())
                .get(ActivitySharedViewModel.class);

        this.viewModel = new ViewModelProvider(this).get(DoorMaintenanceScanViewModel.class);
        this.viewModel.setDevice(activitySharedViewModel.getNuki().getValue());

        // register change listeners
        viewModel.getScanState().observe(getViewLifecycleOwner(), state -> handleChangeViewData(new Event2<>(state)));
        viewModel.getEvents().observe(getViewLifecycleOwner(), event -> handleNavigation(new Event2<>(event)));

        // Started last, after the device is set and the observers are registered.
        viewModel.startScan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_firmware_update_door_maintenance_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so the helper exists before the scan starts
        // and the first status arrives.
        animationHelper = new PairingAnimationHelper(view);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away, so a pending navigateToNext cannot use the navigation
        // controller afterwards.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
