/*
 * Drives the open-door step of digital opener configuration. As soon as the activity is created
 * the button shows progress, and each bus signal recording result from the activity view model
 * decides the next screen or dialog. Both view models come from the activity scope, so the
 * configuration-done flag in StartConfigurationViewModel outlives this fragment. A first failure
 * or timeout offers a dialog; once a retry or skip has set that flag, a later failure or timeout
 * goes straight to the error screen. On timeout or low voltage, native intercoms go to admin PIN
 * entry instead, and the display is kept awake while the screen is resumed.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelIds;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.ui.view.ProgressButton;

public class OpenerDigitalOpenDoorConfigurationFragment extends DigitalOpenDoorConfigurationFragmentBase {

    public OpenerActivityViewModel activityViewModel;
    /**
     * Taken from the activity scope rather than this fragment, so a flag set through
     * setConfigurationDone stays set for the rest of the activity.
     */
    public StartConfigurationViewModel viewModel;

    public ProgressButton button;

    /**
     * Timeout handling for non-native intercoms. If configuration is already marked done, a repeat
     * timeout goes to the error screen. Otherwise a non-cancelable dialog shows the error codes,
     * and its only button skips to verification through onSkipConfirmed.
     */
    private void showTimeoutDialog(Integer detailedErrorCode, Integer internalErrorCode) {
        button.showButton();
        if (viewModel.isConfigurationDone()) {
            getNavController().navigate(ResourceIds.action_to_simpleMessageFragmentErrorFromConfiguration);
        } else {
            new DialogBuilder(getActivity())
                    .setMessage(getString(LabelIds.WaitLongerForStatusUpdate))
                    .setCounts(detailedErrorCode, internalErrorCode)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, this::onSkipConfirmed)
                    .show();
        }
    }

    @Override
    public void dispatchBackPress() {
        // The activity view model's disposables are cleared first, and only then does the base
        // class handle the back press.
        activityViewModel.clearDisposables();
        super.dispatchBackPress();
    }

    /**
     * Marks configuration done before recording an electric strike signal again. If this second
     * attempt also fails or times out, the handlers navigate to the error screen instead of
     * showing another dialog. Example: FAILED shows the dialog, Retry sets the flag, and a second
     * FAILED navigates to simpleMessageFragmentErrorFromConfiguration.
     */
    public final void onRetryConfirmed(DialogInterface dialog, int which) {
        button.showProgress();
        viewModel.setConfigurationDone();
        activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.ELECTRIC_STRIKE);
    }

    public final void onExitConfirmed(DialogInterface dialog, int which) {
        requireActivity().finish();
    }

    /**
     * Sets the same done flag before moving to verification, so any later failure result handled
     * here leads to the error screen rather than a dialog.
     */
    public final void onSkipConfirmed(DialogInterface dialog, int which) {
        viewModel.setConfigurationDone();
        getNavController().navigate(ResourceIds.action_digitalOpenDoorConfigurationFragment_to_openerDigitalOpenDoorVerificationFragment);
    }


    /**
     * SUCCESS shows done and moves to the configuration-done screen. FAILED always goes through
     * showErrorDialog. TIMEOUT and FAILED_LOW_VOLTAGE send native intercoms to admin PIN entry;
     * otherwise they go to the timeout dialog or the low-voltage screen. A null recording is
     * ignored.
     */
    public final void onConnectionState(Event2<OpenerActivityViewModel.BusSignalRecording> busSignalRecordingEvent2) {
        OpenerActivityViewModel.BusSignalRecording recording = busSignalRecordingEvent2.getContent();
        if (recording != null) {
            switch (recording.getState()) {
                case SUCCESS:
                    button.showDone();
                    getNavController().navigate(ResourceIds.action_to_digitalOpenerDoorConfigurationDoneFragment);
                    break;
                case TIMEOUT:
                    if (viewModel.isNativeIntercom()) {
                        getNavController().navigate(ResourceIds.action_to_adminPinFragment);
                    } else {
                        showTimeoutDialog(recording.getDetailedErrorCode(), recording.getInternalErrorCode());
                    }
                    break;
                case FAILED:
                    showErrorDialog(recording.getDetailedErrorCode(), recording.getInternalErrorCode());
                    break;
                case FAILED_LOW_VOLTAGE:
                    if (viewModel.isNativeIntercom()) {
                        getNavController().navigate(ResourceIds.action_to_adminPinFragment);
                    } else {
                        getNavController().navigate(ResourceIds.action_digitalOpenDoorConfigurationFragment_to_digitalOpenerDoorLowVoltageConfigurationFragment);
                    }
                    break;
            }
        }
    }

    /**
     * Called from onResume and onPause, so the window flag keeps the display on only while this
     * screen is in the foreground waiting for a result.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public final void showErrorDialog(Integer detailedErrorCode, Integer internalErrorCode) {
        // Takes the button out of progress first, even when the dialog is then skipped for
        // navigation or a finishing activity.
        button.showButton();
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (viewModel.isConfigurationDone()) {
                getNavController().navigate(ResourceIds.action_to_simpleMessageFragmentErrorFromConfiguration);
            } else {
                // The message depends on whether the stored authorization has a valid PIN, using
                // the custom-PSK text when it does. Retry records again, while Cancel finishes the
                // whole activity.
                Authorization openerAuth =  activityViewModel.getOpenerAuthLiveData().getValue();
                new DialogBuilder(getActivity())
                        .setMessage(getString(openerAuth.isValidPin() ? LabelIds.DefaultOpenerConfiguredWithCustomPSKErrorMessage : LabelIds.DefaultOpenerConfiguredErrorMessage))
                        .setCounts(detailedErrorCode, internalErrorCode)
                        .setCancelable(false)
                        .setPositiveButton(getString(LabelIds.Retry), this::onRetryConfirmed)
                        .setNegativeButton(getString(LabelIds.Cancel), this::onExitConfirmed)
                        .show();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(StartConfigurationViewModel.class);
        viewModel.setConfig(activityViewModel.getOpenerAuthLiveData().getValue());

        viewModel.getConfigData().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        activityViewModel.getBusSignalRecordingEvents().observe(getViewLifecycleOwner(), this::onConnectionState);
        // Progress is shown at once and changes only when a recording result or a dialog action
        // updates the button.
        button.showProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_digital_open_door_configuration, container, false);
        // No click listener is set here; the button only displays progress, normal or done states.
        button = root.findViewById(ResourceIds.button);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        setKeepScreenOn(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setKeepScreenOn(true);
    }
}
