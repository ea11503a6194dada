/*
 * Shows and edits a door's auto-lock settings: an on/off toggle, a duration picked from a fixed
 * list and an immediate auto-lock toggle. onCreate resolves the device and PIN from the arguments,
 * onCreateView builds the views and the duration table, and onActivityCreated wires a
 * DoorAutoLockDurationViewModel whose two event streams drive the UI. User input reaches the view
 * model through the listeners set in onViewCreated. The view model reports progress, PIN requests,
 * errors and success through handleViewData, and current values through handleSettingsChange.
 * Canceling the progress dialog cancels the save, and a PIN entered after a bad PIN result retries
 * the pending change.
 */
package io.obdavia.ui.fragment.door;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorAutoLockDurationFragment extends HiltDoorAutoLockDurationBase implements ToggleSettingView.OnToggleCheckedListener, CustomDialogChoiceSettingView.OnChoiceListener, DialogInterface.OnCancelListener {

    // Whether the device was still pending (not yet registered) when the screen opened.
    public int devicePending;

    public static final Logger logger = TaggedLogger.getLogger(DoorAutoLockDurationFragment.class, "ui");

    public DoorAutoLockDurationViewModel viewModel;

    public ToggleSettingView activatedToggle;
    public CustomDialogChoiceSettingView durationChoice;
    public ToggleSettingView immediateToggle;

    /**
     * Auto-lock durations in seconds, in the same order as the labels shown by durationChoice, so
     * a choice position maps straight to a value.
     */
    public int[] durations;

    public CancelableProgressDialog progressDialog;
    public Authorization device = null;
    /**
     * PIN sent with each save, taken from the arguments or, when absent, from the device.
     */
    public int securityPin;

    /**
     * Applies one ViewData snapshot to all three controls; a null event or null content leaves the
     * views unchanged.
     */
    private void handleSettingsChange(Event2<DoorAutoLockDurationViewModel.ViewData> event) {
        if (event == null) {
            return;
        }
        DoorAutoLockDurationViewModel.ViewData data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handling change of settings");
        }
        if (data == null) {
            return;
        }
        activatedToggle.setToggleChecked(data.isActivated());
        // A duration missing from the durations table yields -1, which is passed on as the
        // selected position.
        durationChoice.setSelectedPos(findDurationIndex(data.getDuration()));
        durationChoice.setSummary(formatDuration(data.getDuration()));
        // The immediate toggle is hidden unless the view model marks it visible, but its checked
        // state is updated either way.
        immediateToggle.setVisibility(data.isImmediateVisible() ? View.VISIBLE : View.GONE);
        immediateToggle.setToggleChecked(data.isImmediateEnabled());
    }

    private void handleViewData(Event2<DoorAutoLockDurationViewModel.ErrorState> event) {
        if (event == null) {
            return;
        }
        DoorAutoLockDurationViewModel.ErrorState data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }
        if (data == null) {
            return;
        }
        // Loading opens the progress dialog; the other three states close it before showing the
        // PIN prompt, the error or a short confirmation.
        if (data.getState() == DoorAutoLockDurationViewModel.ViewEvent.SHOW_LOADING) {
            showProgress();
        } else if (data.getState() == DoorAutoLockDurationViewModel.ViewEvent.SECURITY_PIN_REQUIRED) {
            dismissProgress();
            // Request code 101 with no tag; the result returns in onSecurityPinResult, which hands
            // the PIN to the view model to retry the stored change.
            requestSecurityPin(device, 101, null);
        } else if (data.getState() == DoorAutoLockDurationViewModel.ViewEvent.CONNECTION_ERROR) {
            dismissProgress();
            handleConnectionError(data.getDetailedError(), data.getInternalError());
        } else if (data.getState() == DoorAutoLockDurationViewModel.ViewEvent.SAVE_SUCCESSFUL) {
            dismissProgress();
            Toast.makeText(requireActivity(), StringIds.settings_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleConnectionError(Integer detailedError, Integer internalError) {
        // Errors that ErrorHandler recognises are handled there; any other error falls back to the
        // base class dialog with both codes.
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), device, detailedError);
        } else {
            showDialogIfValid(detailedError, internalError);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgress() {
        dismissProgress();
        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        int canCancel = device.getNukiId();
        progressDialog.showCancelable(0, StringIds.saving_progress, communicationEndpoint, canCancel);
    }

    @Override
    public void onSecurityPinResult(boolean success, int pin, int reqCode, Object tag) {
        // When success is false the view model ignores the call and the failed change stays rolled
        // back.
        viewModel.retryPendingChange(success, pin);
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(StringIds.door_auto_lock_title);
    }

    @Override
    public int getDialogTitleRes() {
        return device.isValidPin() ? StringIds.connection_error_title_with_pin : StringIds.connection_error_title;
    }

    /**
     * Linear search that returns the first index holding the value, or -1 when that duration is
     * not offered.
     */
    public final int findDurationIndex(int seconds) {
        for (int i = 0; i < durations.length; i++) {
            if (durations[i] == seconds) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses a format by size: 45 gives the seconds string with 45, 120 gives the minutes string
     * with 2, and 90 gives the minutes-and-seconds string with 1 and 30; zero or a negative value
     * returns null.
     */
    public final String formatDuration(int seconds) {
        if (seconds <= 0) {
            return null;
        }
        if (seconds < 60) {
            return getString(StringIds.auto_lock_duration_seconds, seconds);
        }
        int sec = seconds % 60;
        if (sec == 0) {
            return getString(StringIds.auto_lock_duration_minutes, seconds / 60);
        } else {
            return getString(StringIds.auto_lock_duration_minutes_seconds, seconds / 60, sec);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Device and PIN must be set before observing and calling load(), since load() publishes
        // settings read from the device.
        viewModel = new ViewModelProvider(this).get(DoorAutoLockDurationViewModel.class);
        viewModel.setDevice(device);
        viewModel.setSecurityPin(securityPin);

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        viewModel.getViewData()
                .observe(getViewLifecycleOwner(), this::handleViewData);
        viewModel.getSettingsData()
                .observe(getViewLifecycleOwner(), this::handleSettingsChange);
        viewModel.load();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        viewModel.cancelSaving();
    }

    @Override
    public void onChoiceSelected(CustomDialogChoiceSettingView view, int position) {
        // Relies on the choice list and the durations array having the same length and order.
        int seconds = durations[position];
        if (logger.isDebugEnabled()) {
            logger.debug("updating auto lock duration to " + seconds + " seconds");
        }
        viewModel.setAutoLockDuration(seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be present, and the device lookup result is used without a null check.
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        devicePending = device.getNukiId();
        // Falls back to the device's stored PIN when no securityPin argument was passed.
        securityPin = args.getInt("securityPin", device.getPinValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_door_auto_lock_duration, container, false);
        // Labels are read twice, as strings and as text, and the values come from a separate
        // array, so the two arrays must stay in the same order.
        String[] choicesString = getResources().getStringArray(ArrayIds.auto_lock_duration_labels);
        CharSequence[] choicesCharSequence = getResources().getTextArray(ArrayIds.auto_lock_duration_labels);
        durations = getResources().getIntArray(ArrayIds.auto_lock_duration_values);

        activatedToggle = (ToggleSettingView) contentView.findViewById(ViewIds.auto_lock_toggle);
        durationChoice = (CustomDialogChoiceSettingView) contentView.findViewById(ViewIds.auto_lock_duration_choice);
        immediateToggle = (ToggleSettingView) contentView.findViewById(ViewIds.immediate_auto_lock_toggle);
        durationChoice.setChoicesWithLabels(choicesString, choicesCharSequence, -1);
        // Assigns seven fixed view ids to the choice entries by position.
        durationChoice.setTestChoiceIds(new Integer[]{ViewIds.auto_lock_choice_0,
                ViewIds.auto_lock_choice_1,
                ViewIds.auto_lock_choice_2,
                ViewIds.auto_lock_choice_3,
                ViewIds.auto_lock_choice_4,
                ViewIds.auto_lock_choice_5,
                ViewIds.auto_lock_choice_6});
        durationChoice.setHeadline(getString(StringIds.auto_lock_duration_headline));
        durationChoice.setInfoText(getString(StringIds.auto_lock_duration_info));

        return contentView;
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean newState) {
        // Both toggles share this listener, so the source view decides which setting changes.
        if (view.equals(activatedToggle)) {
            viewModel.setActivated(newState);
        } else if (view.equals(immediateToggle)) {
            viewModel.setImmediateAutoLock(newState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView has assigned the three views.
        activatedToggle.setOnToggleCheckedListener(this);
        durationChoice.setOnChoiceListener(this);
        immediateToggle.setOnToggleCheckedListener(this);
    }

    /**
     * Builds the argument Bundle that onCreate reads back under the same keys; it returns a
     * Bundle, not a fragment.
     */
    public static Bundle newInstance(int nukiId, int securityPin) {
        Bundle b = new Bundle();
        b.putInt("nukiId", nukiId);
        b.putInt("securityPin", securityPin);
        return b;
    }

}
