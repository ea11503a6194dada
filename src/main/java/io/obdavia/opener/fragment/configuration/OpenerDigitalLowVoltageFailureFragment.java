/*
 * Shows the recovery step after a digital low-voltage configuration failure. A button click loads
 * the device settings; on success the bus connector cabling mode is flipped and reported back, and
 * the button becomes a done action. The fragment-scoped failure view model runs the work and emits
 * results, navigation steps and updated intercom and device data as events. The activity-scoped
 * view model holds the opener authorization, selected device and inverted-mode flag that this
 * screen shares with the activity. Results move the button between progress, normal and done
 * states, a failure opens a retry dialog, and the done tap leads to the main screen.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelIds;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalLowVoltageFailureFragment extends DigitalLowVoltageFailureFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalLowVoltageFailureFragment.class, "ui");

    public ProgressButton button;

    /**
     * Shared with the hosting activity, so changes to authorization, device or cable mode made
     * here are visible to anything else reading this activity view model.
     */
    public OpenerActivityViewModel activityViewModel;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so each new fragment starts with
     * fresh load state, while one fragment keeps its state across configuration changes.
     */
    public DigitalLowVoltageConfigurationFailureViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel =  new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(DigitalLowVoltageConfigurationFailureViewModel.class);
        // Seeds the failure view model with the authorization the activity already holds; it is
        // read once here, not observed.
        viewModel.setIntercom(activityViewModel.getOpenerAuthLiveData().getValue());

        // Intercom and device updates from the failure view model are pushed into the activity
        // view model, so the shared copies stay current.
        viewModel.getIntercomEvents().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        viewModel.getDeviceEvents().observe(getViewLifecycleOwner(), activityViewModel::setSelectedDevice);
        // All four observers are bound to the view lifecycle, so they stop with the view and are
        // registered again when onActivityCreated runs for a new view.
        viewModel.getResultEvents().observe(getViewLifecycleOwner(), this::onViewStateChanged);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::onNavigationAction);
    }

    @Override
    public void onClick(View v) {
        // Only the progress button uses this listener. Progress is shown before the load starts,
        // and the result handler returns the button to normal on failure.
        if (v.equals(button)) {
            startLoading();
            viewModel.loadSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_opener_digital_low_voltage_failure, container, false);
        button = rootView.findViewById(ResourceIds.button);
        button.setOnClickListener(this);
        return rootView;
    }

    /**
     * Acts only on FailureStep.NEXT. The constant sits on the left of ==, so a null from
     * getContentIfNotHandled just falls through without navigating.
     */
    private void onNavigationAction(Event2<DigitalLowVoltageConfigurationFailureViewModel.FailureStep> event) {
        if (event != null) {
            DigitalLowVoltageConfigurationFailureViewModel.FailureStep action = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) LOG.debug("navigation action = " + action);
            if (DigitalLowVoltageConfigurationFailureViewModel.FailureStep.NEXT == action) {
                getNavController().navigate(ResourceIds.action_configurationFailureFragment2_to_mainFragment);
            }
        }
    }

    /**
     * Maps load results to UI steps: failure stops progress and offers a retry, success inverts
     * the cabling mode, and DEVICE_CABLE_INVERTING_FINISHED turns the button into its done state.
     * Any other state, or a null result, is ignored.
     */
    private void onViewStateChanged(Event2<DigitalLowVoltageConfigurationFailureViewModel.FailureResult> failureResultEvent2) {
        if (failureResultEvent2 != null) {
            DigitalLowVoltageConfigurationFailureViewModel.FailureResult state = failureResultEvent2.getContent();
            if (LOG.isDebugEnabled()) LOG.debug("handleChangeViewState, state = " + state);
            if (state != null) {
                if (state.getState() == DigitalLowVoltageConfigurationFailureViewModel.DeviceState.DEVICE_LOADING_FAILURE) {
                    stopLoading();
                    showFailureDialog();
                } else if (state.getState() == DigitalLowVoltageConfigurationFailureViewModel.DeviceState.DEVICE_LOADING_SUCCESS) {
                    // The toggle must come before the read on the next line so onCablesInverted
                    // receives the new mode. For example, false becomes true, and true is passed
                    // on.
                    activityViewModel.toggleBusConnectorModeInverted();
                    viewModel.onCablesInverted(activityViewModel.isBusConnectorModeInverted());
                } else if (state.getState() == DigitalLowVoltageConfigurationFailureViewModel.DeviceState.DEVICE_CABLE_INVERTING_FINISHED) {
                    showDoneState();
                }
            }
        }
    }

    private void startLoading() {
        button.showProgress();
    }

    public final void stopLoading() {
        button.showButton();
    }

    /**
     * Retry path from the failure dialog. It reloads settings through the same view model, so its
     * outcome again arrives through onViewStateChanged.
     */
    public final void onRetryClicked(DialogInterface dialog, int which) {
        viewModel.loadSettings();
    }

    /**
     * The done listener takes over from the regular click, so the next tap advances the flow
     * instead of reloading settings.
     */
    public void showDoneState() {
        button.setOnDoneListener(this::onDoneClicked);
        button.showDone();
    }

    private void onDoneClicked(View view) {
        viewModel.goNext();
    }

    public final void showFailureDialog() {
        // Skips the dialog when the fragment has no activity or the activity is finishing. Cancel
        // has no listener and only closes the dialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setMessage(LabelIds.ErrorNoResponse)
                    .setPositiveButton(LabelIds.Retry, this::onRetryClicked)
                    .setNegativeButton(LabelIds.Cancel, null)
                    .show();
        }
    }
}
