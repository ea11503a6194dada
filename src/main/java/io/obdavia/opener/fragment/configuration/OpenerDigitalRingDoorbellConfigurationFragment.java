/*
 * Runs the ring-doorbell step of digital opener configuration. Progress shows as soon as the
 * activity is created, and bus signal recording results from the activity view model decide what
 * comes next. The activity-scoped DigitalRingDoorbellConfigurationViewModel is seeded with the
 * opener authorization, admin PIN and PIN length, and it pushes intercom and PIN updates back to
 * the activity view model. Success turns the button into a done action that leads to manual mode.
 * Timeouts and failures go to admin PIN entry when a PIN is required; otherwise they open dialogs
 * whose buttons call goBack.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelIds;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalRingDoorbellConfigurationFragment extends DigitalRingDoorbellConfigurationFragmentBase {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalRingDoorbellConfigurationFragment.class, "ui");

    public ProgressButton button;
    
    public OpenerActivityViewModel activityViewModel;
    /**
     * Taken from the activity scope, so the PIN length and intercom it holds are shared with other
     * fragments that request this class from the same activity.
     */
    public DigitalRingDoorbellConfigurationViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(DigitalRingDoorbellConfigurationViewModel.class);

        viewModel.setIntercom(activityViewModel.getOpenerAuthLiveData().getValue());
        // The authorization must already be set in the activity view model, since its admin PIN is
        // read directly from the value.
        viewModel.setAdminPin(activityViewModel.getOpenerAuthLiveData().getValue().getAdminPin());
        viewModel.getIntercomEvents().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);

        // The activity's selected index is used as the PIN length. On a non-PIN timeout,
        // onConnectionState writes the view model's length back to it.
        viewModel.setPinLength(activityViewModel.getSelectedIndex());
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::onNavigationAction);
        viewModel.getPinEvents().observe(getViewLifecycleOwner(), activityViewModel::setSecurityPin);
        
        // Results are observed on the activity view model; this fragment does not start the
        // recording itself.
        activityViewModel.getBusSignalRecordingEvents().observe(getViewLifecycleOwner(), this::onConnectionState);

        // Progress stays until a result handler or dialog action calls stopLoading or
        // showDoneState.
        startLoading();
    }

    @Override
    public void dispatchBackPress() {
        activityViewModel.clearDisposables();
        super.dispatchBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Retry from the error dialog only calls goBack on the view model; any screen change arrives
     * through onNavigationAction.
     */
    private void onRetryConfirmed(DialogInterface dialog, int which) {
        viewModel.goBack();
    }

    /**
     * Maps view model steps to destinations: NEXT to manual ring doorbell mode, SHOW_FAILED to the
     * configuration error message, and BACK to the door configuration done screen. A null or
     * unlisted step does nothing.
     */
    private void onNavigationAction(Event2<DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep> event) {
        if (event != null) {
            DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep action = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) LOG.debug("navigation action = " + action);
            if (DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep.NEXT == action) {
                getNavController().navigate(ResourceIds.action_digitalRingDoorbellFragment_to_digitalRingDoorbellManualModeFragment);
            } else if (DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep.SHOW_FAILED == action) {
                getNavController().navigate(ResourceIds.action_to_simpleMessageFragmentErrorFromConfiguration);
            } else if (DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep.BACK == action) {
                getNavController().navigate(ResourceIds.action_to_digitalOpenerDoorConfigurationDoneFragment);
            }
        }
    }

    /**
     * TIMEOUT, FAILED and FAILED_LOW_VOLTAGE all go to admin PIN entry when the view model reports
     * a PIN is required. Otherwise a timeout stores the PIN length and offers to send anyway,
     * while both failure states share the error dialog. SUCCESS switches the button to its done
     * state, and a null recording is ignored.
     */
    private void onConnectionState(Event2<OpenerActivityViewModel.BusSignalRecording> busSignalRecordingEvent2) {
        OpenerActivityViewModel.BusSignalRecording recording = busSignalRecordingEvent2.getContent();
        if (recording != null) {
            switch (recording.getState()) {
                case TIMEOUT:
                    if (viewModel.isPinRequired()) {
                        stopLoading();
                        getNavController().navigate(ResourceIds.action_to_adminPinFragment);
                    } else {
                        // Copies the PIN length back to the activity's selected index, the reverse
                        // of the setPinLength call in onActivityCreated.
                        activityViewModel.setSelectedIndex(viewModel.getPinLength());
                        showTimeoutDialog();
                    }
                    break;
                case FAILED:
                case FAILED_LOW_VOLTAGE:
                    if (viewModel.isPinRequired()) {
                        stopLoading();
                        getNavController().navigate(ResourceIds.action_to_adminPinFragment);
                    } else {
                        stopLoading();
                        showErrorDialog(recording.getDetailedErrorCode(), recording.getInternalErrorCode());
                    }
                    break;
                case SUCCESS:
                    showDoneState();
                    break;
            }
        }
    }

    /**
     * Called from onResume and onPause, so the display stays on only while this screen is in the
     * foreground.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void startLoading() {
        button.showProgress();
    }

    /**
     * Unlike the error path, this leaves the button in progress; only the SendAnyway choice,
     * through onExitConfirmed, stops loading.
     */
    public final void showTimeoutDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(getString(LabelIds.WaitLongerForStatusUpdate))
                .setPositiveButton(LabelIds.SendAnyway, this::onExitConfirmed)
                .show();
    }

    private void stopLoading() {
        button.showButton();
    }

    public final void onExitConfirmed(DialogInterface dialog, int which) {
        stopLoading();
        viewModel.goBack();
    }

    /**
     * The message depends on whether the stored authorization has a valid PIN, using the
     * custom-PSK text when it does. The recording's error codes are attached, and Retry is the
     * only button.
     */
    private void showErrorDialog(Integer detailedErrorCode, Integer internalErrorCode) {
        Authorization openerAuth =  activityViewModel.getOpenerAuthLiveData().getValue();
        new DialogBuilder(getActivity())
                .setMessage(getString(openerAuth.isValidPin() ? LabelIds.DefaultOpenerConfiguredWithCustomPSKErrorMessage : LabelIds.DefaultOpenerConfiguredErrorMessage))
                .setCounts(detailedErrorCode, internalErrorCode)
                .setPositiveButton(LabelIds.Retry, this::onRetryConfirmed)
                .show();
    }

    public final void onDoneClicked(View view) {
        viewModel.goNext();
    }

    /**
     * The done listener replaces normal clicks, so tapping the finished button calls goNext, and
     * the resulting step arrives through onNavigationAction.
     */
    public void showDoneState() {
        button.setOnDoneListener(this::onDoneClicked);
        button.showDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_digital_ring_doorbell_configuration_status, container, false);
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
