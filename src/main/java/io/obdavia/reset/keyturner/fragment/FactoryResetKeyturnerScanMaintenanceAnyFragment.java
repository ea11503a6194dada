/*
 * Runs a scan for any device in maintenance mode during factory reset and switches the screen
 * between a scanning look and a stopped look. onActivityCreated wires a fragment-scoped
 * KeyturnerScanMaintenanceAnyViewModel. Scan-state events go to handleViewState and navigation
 * events go to handleNavigationState. Found ids and names are copied into the activity-scoped
 * AuthorizationLevel. Views are bound in onViewCreated, which runs before onActivityCreated, so
 * the handlers can use them when the first event arrives. lastViewState filters out repeated
 * states, so a repeat does not restart the layout changes and animations.
 */
package io.obdavia.reset.keyturner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationLevel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetKeyturnerScanMaintenanceAnyFragment extends KeyturnerScanMaintenanceAnyBaseFragment implements View.OnClickListener {

    public static Logger logger = TaggedLogger.getLogger(FactoryResetKeyturnerScanMaintenanceAnyFragment.class, "ui");

    public KeyturnerScanMaintenanceAnyViewModel viewModel;

    public Button primaryButton;
    public Button secondaryButton;
    public View scanningLayout;
    public View foundLayout;
    public TextView hintText;
    public TextView statusText;

    /**
     * The last state applied to the views. It is null until the first event arrives, so the first
     * non-null state is always applied.
     */
    public KeyturnerScanMaintenanceAnyViewModel.ScanState lastViewState;

    /**
     * Created anew in each onViewCreated, so it always works on the views of the current layout.
     */
    public PairingAnimationHelper animationHelper;

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.factory_reset_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (logger.isDebugEnabled()) logger.debug("onActivityCreated");

        AuthorizationLevel sharedViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        viewModel = new ViewModelProvider(this).get(KeyturnerScanMaintenanceAnyViewModel.class);

        viewModel.getScanState().observe(getViewLifecycleOwner(), this::handleViewState);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);

        viewModel.getFoundIds().observe(getViewLifecycleOwner(), sharedViewModel::setNukiId);
        viewModel.getFoundNames().observe(getViewLifecycleOwner(), sharedViewModel::setDeviceName);

        // The scan is started here, after the observers, and not in onResume. Within this class, a
        // pause and resume therefore only calls onPaused and never starts the scan again.
        viewModel.startScan();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_factory_reset_keyturner_scan_maintenance_any, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        animationHelper = new PairingAnimationHelper(view);

        statusText = view.findViewById(ResourceIds9.text_status);

        scanningLayout = view.findViewById(ResourceIds9.layout_scanning);
        foundLayout = view.findViewById(ResourceIds9.layout_found);
        hintText = view.findViewById(ResourceIds9.text_description);
        primaryButton = view.findViewById(ResourceIds9.button_primary);
        secondaryButton = view.findViewById(ResourceIds9.button_secondary);

        // Only the secondary button gets a listener. The primary button is shown and hidden but
        // has no click handling in this class.
        secondaryButton.setOnClickListener(this);
    }

    /**
     * A null action, or any value not listed, leaves the screen unchanged.
     */
    private void handleNavigationState(Event2<KeyturnerScanMaintenanceAnyViewModel.ScanAction> event) {
        if (event != null) {
            KeyturnerScanMaintenanceAnyViewModel.ScanAction action = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeNavigationState, state = " + action);

            if (action == KeyturnerScanMaintenanceAnyViewModel.ScanAction.EXECUTE_RESET) {
                getNavController().navigate(ResourceIds9.action_execute_reset);
            } else if (action == KeyturnerScanMaintenanceAnyViewModel.ScanAction.GO_BACK) {
                getNavController().popBackStack();
            }
        }
    }

    private void handleViewState(Event2<KeyturnerScanMaintenanceAnyViewModel.ScanState> event) {
        if (event != null) {
            KeyturnerScanMaintenanceAnyViewModel.ScanState state = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + state);

            // only react when the state actually changes
            if (state != null && state != lastViewState) {
                // The state is recorded before branching. So FOUND is remembered even though it
                // changes no layout, and a later SCANNING counts as a change and is applied again.
                lastViewState = state;

                if (state == KeyturnerScanMaintenanceAnyViewModel.ScanState.SCANNING) {
                    keepScreenOn();
                    showScanningState();
                } else if (state == KeyturnerScanMaintenanceAnyViewModel.ScanState.STOPPED) {
                    allowScreenOff();
                    showStoppedState();
                } else if (state == KeyturnerScanMaintenanceAnyViewModel.ScanState.FOUND) {
                    // FOUND only allows the screen to turn off; the views stay as the previous
                    // state left them.
                    allowScreenOff();
                }
            }
        }
    }

    private void showStoppedState() {
        // Status text changes over 300 ms, and the secondary button replaces the primary one. The
        // hint and the found layout both fade in over 300 ms, while the scanning animations are
        // reset.
        setTextView(statusText, 300, getString(ResourceIds14.scan_stopped));

        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.VISIBLE);

        hintText.animate().alpha(1).setDuration(300).start();

        // Alpha is set to 0 before the layout becomes visible, so the fade starts from transparent
        // instead of showing the layout at full opacity first.
        foundLayout.setAlpha(0);
        foundLayout.setVisibility(View.VISIBLE);
        foundLayout.animate().alpha(1).setDuration(300).start();

        scanningLayout.setVisibility(View.GONE);

        animationHelper.resetAnimations();
    }

    private void showScanningState() {
        setTextView(statusText, 300, getString(ResourceIds14.scan_searching));

        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.GONE);

        foundLayout.setVisibility(View.GONE);
        // The hint is made transparent here so that showStoppedState can fade it back in from 0 to
        // 1.
        hintText.setAlpha(0);

        scanningLayout.setVisibility(View.VISIBLE);

        animationHelper.playIntroAnimation();
    }

    @Override
    public void onClick(View view) {
        // The secondary button is visible only in the stopped state, and a click asks the view
        // model to go back.
        if (view.equals(secondaryButton)) {
            viewModel.goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        viewModel.onPaused();
    }
}
