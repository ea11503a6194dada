/*
 * Drives the screen that scans for an opener in maintenance mode before a factory reset, showing
 * what OpenerScanMaintenanceViewModel publishes. Setup runs in two phases. onViewCreated binds the
 * views and click listeners. onActivityCreated then links the screen-scoped view model to the
 * activity-scoped AuthorizationLevel model: it seeds the target opener, passes Bluetooth state in,
 * and passes found opener ids and names back out. View-state and navigation events arrive as
 * one-shot Event2 wrappers and are applied to the views or the NavController. onResume starts a
 * scan and onPause stops it, so scanning only runs while the screen is in the foreground.
 */
package io.obdavia.reset.opener.fragment;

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
import io.obdavia.ResourceIds9;
import io.obdavia.ResourceIds14;
import io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetOpenerScanMaintenanceFragment extends HiltScanMaintenanceFragmentBase implements View.OnClickListener {
    public static Logger log = TaggedLogger.getLogger(FactoryResetOpenerScanMaintenanceFragment.class, "ui");
    public OpenerScanMaintenanceViewModel viewModel;
    /**
     * Activity-scoped, so it outlives this fragment. It supplies the target opener and Bluetooth
     * state, and receives the found opener's id and name.
     */
    public AuthorizationLevel sharedViewModel;
    public PairingAnimationHelper animationHelper;
    public TextView titleText;
    public View scanningView;
    public View retryHintView;
    public TextView statusText;
    public Button cancelButton;
    public Button retryButton;
    /**
     * Last view state applied, and null until the first event. This lets handleViewState skip
     * repeats and choose the undelayed scanning layout on first display.
     */
    public OpenerScanMaintenanceViewModel.ViewState viewState;

    private void forwardBluetoothState(boolean enabled) {
        if (log.isDebugEnabled()) {
            log.debug("forwarding current bluetooth state, enabled = " + enabled);
        }
        viewModel.setBluetoothEnabled(enabled);
    }

    /**
     * Maps a one-shot navigation event to the NavController or the activity. An event that was
     * already consumed yields null content, which matches no branch, so nothing happens.
     */
    private void handleNavigationState(Event2<OpenerScanMaintenanceViewModel.NavigationState> event) {
        if (event == null) {
            return;
        }

        OpenerScanMaintenanceViewModel.NavigationState state = event.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("handleChangeNavigationState, state = " + state);
        }

        if (state == OpenerScanMaintenanceViewModel.NavigationState.EXECUTE_RESET) {
            getNavController().navigate(ResourceIds9.actionExecuteReset);
        } else if (state == OpenerScanMaintenanceViewModel.NavigationState.FINISH) {
            getActivity().finish();
        } else if (state == OpenerScanMaintenanceViewModel.NavigationState.GO_BACK) {
            getNavController().popBackStack();
        }
    }

    /**
     * Applies a view-state event only when it differs from the last one applied. For example,
     * STOPPED followed by STOPPED redraws nothing, while STOPPED followed by SCANNING re-runs the
     * scanning layout with fades. FOUND only releases the screen-on flag, because navigation to
     * the reset step follows as a separate event.
     */
    private void handleViewState(Event2<OpenerScanMaintenanceViewModel.ViewState> event) {
        if (event == null) {
            return;
        }

        OpenerScanMaintenanceViewModel.ViewState state = event.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("handleChangeViewState, state = " + state);
        }

        if (state == null || state == viewState) {
            return;
        }

        if (state == OpenerScanMaintenanceViewModel.ViewState.SCANNING) {
            keepScreenOn();
            // viewState is still null on the first event, so the first SCANNING sets its texts at
            // once instead of fading them.
            showScanningState(viewState == null);
        } else if (state == OpenerScanMaintenanceViewModel.ViewState.STOPPED) {
            allowScreenOff();
            showStoppedState();
        } else if (state == OpenerScanMaintenanceViewModel.ViewState.FOUND) {
            allowScreenOff();
        }

        // Recorded after the switch so that the comparison above always sees the previous state.
        viewState = state;
    }

    /**
     * hasBeenHandled is checked first so the log and the request run once per event.
     * getContentIfNotHandled is then called only to mark the event consumed before the shared
     * model runs its next step.
     */
    private void handleBluetoothRequest(Event2<Object> event) {
        if (event == null || event.hasBeenHandled()) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("requesting enable bluetooth");
        }
        event.getContentIfNotHandled();
        sharedViewModel.triggerSecondStep();
    }

    /**
     * Switches to the stopped layout: Retry replaces Cancel, the retry hint fades from alpha 0 to
     * 1 over 300 ms, and the scanning animation is hidden and cancelled.
     */
    private void showStoppedState() {
        setTextView(titleText, 300, getString(ResourceIds14.scanStoppedTitle));

        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);

        setTextView(statusText, 300, getString(ResourceIds14.scanStoppedText));
        retryHintView.setAlpha(0);
        retryHintView.setVisibility(View.VISIBLE);
        retryHintView.animate().alpha(1).setDuration(300).start();

        scanningView.setVisibility(View.GONE);
        animationHelper.cancel();
    }

    /**
     * With withoutDelay, the status text is cleared and made transparent at once. Otherwise it
     * fades to 0 over 300 ms, and its text is cleared only when the fade ends, so the old message
     * stays visible while fading out.
     */
    private void showScanningState(boolean withoutDelay) {
        if (withoutDelay) {
            titleText.setText(ResourceIds14.scanningTitle);
            statusText.setText(null);
            statusText.setAlpha(0);
        } else {
            setTextView(titleText, 300, getString(ResourceIds14.scanningTitle));

            statusText.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    statusText.setText(null);
                }
            }).start();
        }

        cancelButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        retryHintView.setVisibility(View.GONE);
        scanningView.setVisibility(View.VISIBLE);
        animationHelper.playIntroAnimation();
    }

    /**
     * Back behaves like Cancel: without a target opener the fragment pops back, and with one the
     * whole activity finishes.
     */
    @Override
    public void notifyBackPressed() {
        viewModel.navigateBackOrFinish();
    }

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.scanMaintenanceTitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }

        // The shared model comes from the activity's store and the scan model from this
        // fragment's, so the scan model and its running scan are cleared together with this
        // fragment.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        viewModel = new ViewModelProvider(this).get(OpenerScanMaintenanceViewModel.class);
        // Seeds the target before any scan starts, since onResume, which calls startScan, runs
        // after this method.
        viewModel.setHasTargetOpener(sharedViewModel.hasTargetDevice());
        viewModel.setTargetOpenerId(sharedViewModel.getNukiId().getValue());

        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and are not doubled if the view is recreated.
        sharedViewModel.getBluetoothEnabled().observe(getViewLifecycleOwner(), this::forwardBluetoothState);

        viewModel.getViewStates().observe(getViewLifecycleOwner(), this::handleViewState);
        viewModel.getNavigationStates().observe(getViewLifecycleOwner(), this::handleNavigationState);

        // The found opener's id and name flow back into the shared model so later steps can use
        // them.
        viewModel.getOpenerIds().observe(getViewLifecycleOwner(), sharedViewModel::setNukiId);
        viewModel.getOpenerNames().observe(getViewLifecycleOwner(), sharedViewModel::setDeviceName);

        viewModel.getBluetoothRequests().observe(getViewLifecycleOwner(), this::handleBluetoothRequest);
    }

    /**
     * Both buttons share this listener; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(retryButton)) {
            viewModel.retryScan();
        } else if (v.equals(cancelButton)) {
            viewModel.navigateBackOrFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentFactoryResetOpenerScanMaintenance, container, false);
    }

    /**
     * Disposes the running scan so that no scan continues while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the scan on each resume. The view model decides whether to scan, ask
        // for Bluetooth, or stop.
        viewModel.startScan();
    }

    /**
     * Runs before onActivityCreated, so the views and the animation helper exist by the time state
     * events arrive.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        animationHelper = new PairingAnimationHelper(view);

        titleText = view.findViewById(ResourceIds9.titleText);
        scanningView = view.findViewById(ResourceIds9.scanningView);
        retryHintView = view.findViewById(ResourceIds9.retryHintView);
        statusText = view.findViewById(ResourceIds9.statusText);
        cancelButton = view.findViewById(ResourceIds9.cancelButton);
        retryButton = view.findViewById(ResourceIds9.retryButton);
        retryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
