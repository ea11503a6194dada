/*
 * Runs the opener maintenance scan screen. The view model takes the device from the shared
 * activity view model and starts scanning once the activity is created. The fragment turns scan
 * statuses into pairing animations or a timeout dialog, and turns navigation results into moving
 * on or going back. The animation helper is built in onViewCreated, before the observers that use
 * it are registered in onActivityCreated. Delayed navigation runs through one fragment-owned
 * Handler whose pending callbacks are removed in onDestroyView.
 */
package io.obdavia.firmware.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for the opener and navigates on once it is found
 */
public class FirmwareUpdateOpenerMaintenanceScanFragment extends FirmwareUpdateOpenerMaintenanceScanFragmentBase {
    public static Logger log = TaggedLogger.getLogger(FirmwareUpdateOpenerMaintenanceScanFragment.class, "ui");

    public OpenerMaintenanceScanViewModel viewModel;
    /**
     * Starts as null, so the first status received, whatever it is, counts as a change.
     */
    public OpenerMaintenanceScanViewModel.ScanStatus lastViewState;
    public PairingAnimationHelper animationHelper;
    /**
     * Owned by the fragment so that onDestroyView can drop every pending delayed navigation with
     * one call.
     */
    private final Handler navigationHandler = new Handler();
    /**
     * The last navigation event acted on. It is compared by identity, so the same Event2 instance
     * delivered again is ignored.
     */
    private Event2<OpenerMaintenanceScanViewModel.ScanResult2> handledNavigationEvent;

    @Override
    public void onDestroyView() {
        // A null token removes every callback and message queued on this handler, so a pending
        // navigation cannot run after the view is gone.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.S2, viewGroup, false);
    }

    /**
     * Sets up the pairing animation for the created view.
     * @param view Root view
     * @param savedInstanceState Saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new helper is made for each created view, so it is bound to the current layout rather
        // than an earlier one.
        animationHelper = new PairingAnimationHelper(view);
    }

    /**
     * Called when the fragment and Activity are created.
     *
     * @param savedInstanceState Saved UI state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }
        final ActivitySharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class);
        viewModel = new ViewModelProvider(this).get(OpenerMaintenanceScanViewModel.class);
        viewModel.setDevice(sharedViewModel.getAuthorizationLiveData().getValue());

        // Events are passed on as they are, without a new wrapper. This lets
        // handleNavigationAction recognise a redelivered instance.
        viewModel.getState().observe(getViewLifecycleOwner(), (event) -> {
            handleChangeViewData(event);
        });
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), (event) -> {
            handleNavigationAction(event);
        });
        viewModel.startScan();
    }

    /**
     * Handle view data events
     */
    private void handleChangeViewData(Event2<OpenerMaintenanceScanViewModel.ScanState> viewDataEvent) {
        if (viewDataEvent != null) {
            final OpenerMaintenanceScanViewModel.ScanState data = viewDataEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewData, data = " + data);
            }
            if (data != null) {
                // A repeated status is ignored, so SCANNING followed by SCANNING plays the intro
                // animation only once.
                if (data.getState() != lastViewState) {
                    lastViewState = data.getState();

                    if (data.getState() == OpenerMaintenanceScanViewModel.ScanStatus.SCANNING) {
                        animationHelper.playIntroAnimation();
                    } else if (data.getState() == OpenerMaintenanceScanViewModel.ScanStatus.STOPPED) {
                        animationHelper.resetAnimations();
                    } else if (data.getState() == OpenerMaintenanceScanViewModel.ScanStatus.SCAN_TIMEOUT) {
                        animationHelper.resetAnimations();
                        // The animations are reset first, then a non-cancelable dialog opens whose
                        // only button calls viewModel.goBack().
                        new DialogBuilder(getActivity()).setMessage(LabelRes.eO).setCancelable(false)
                                .setPositiveButton(LabelRes.bO, (dialogInterface, i) -> onScanTimeoutConfirmed(dialogInterface, i)).show();
                    }
                }
            }
        }
    }

    /**
     * Navigate on after the device was found
     */
    private void navigateAfterDeviceFound() {
        getNavController().navigate(ResourceIds9.Mk);
    }

    /**
     * Scan timeout alert handler
     *
     * @param dialogInterface Dialog
     * @param i               Button id
     */
    private void onScanTimeoutConfirmed(DialogInterface dialogInterface, int i) {
        viewModel.goBack();
    }

    /**
     * Navigation events handling
     */
    private void handleNavigationAction(Event2<OpenerMaintenanceScanViewModel.ScanResult2> navigationEvent) {
        // Example: if the same DEVICE_FOUND event object is delivered twice, the second call finds
        // it equal to handledNavigationEvent and posts no second navigation.
        if (navigationEvent != null && navigationEvent != handledNavigationEvent) {
            handledNavigationEvent = navigationEvent;
            final OpenerMaintenanceScanViewModel.ScanResult2 action = navigationEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("navigation action = " + action);
            }
            if (action == OpenerMaintenanceScanViewModel.ScanResult2.DEVICE_FOUND) {
                // A one second pause before navigating, matching the keyturner screen; it is
                // cancelled if the view goes away.
                navigationHandler.postDelayed(() -> navigateAfterDeviceFound(), 1000);
            } else if (action == OpenerMaintenanceScanViewModel.ScanResult2.GO_BACK) {
                // GO_BACK pops one destination off the back stack right away, with no delay.
                getNavController().popBackStack();
            }
        }
    }
}
