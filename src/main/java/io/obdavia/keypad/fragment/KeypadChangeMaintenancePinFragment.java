/*
 * Lets the user enter and confirm a new six-digit maintenance PIN and sends it to the keypad
 * through ChangeMaintenancePinViewModel. onCreateView binds the views, and onActivityCreated
 * obtains the activity-scoped and fragment-scoped view models and subscribes to three streams.
 * State events enable or lock the inputs and drive the progress button, screen events trigger a
 * keypad reboot, and settings updates are copied back to the activity view model. submitPin checks
 * length, match, numeric form and non-zero locally before anything is sent. When the button's done
 * animation ends, the view model is asked to show the overview.
 */
package io.obdavia.keypad.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DeviceInfo3;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeypadChangeMaintenancePinFragment extends KeypadChangeMaintenancePinFragmentBase implements
  View.OnClickListener, ProgressButton.OnDoneListener, TextWatcher {

    public static final Logger LOG = TaggedLogger.getLogger(KeypadChangeMaintenancePinFragment.class, "ui");

    public ProgressButton saveButton;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public KeyboardHandler buttonAnimator;
    public ToggleSettingView showPinToggle;
    public ProgressDialog progressDialog;
    public KeypadActivityViewModel activityViewModel;
    public ChangeMaintenancePinViewModel viewModel;
    public ChangeMaintenancePinViewModel.SaveState lastViewState;

    @Override
    public void navigateBack() {
        // In maintenance mode, leaving this screen reboots the keypad behind a progress dialog
        // instead of popping back. The LiveData value is checked for null first because it may
        // hold none.
        if (activityViewModel.getKeypadAuthLiveData().getValue() != null && activityViewModel.getKeypadAuthLiveData().getValue()
          .isMaintenanceMode()) {
            showProgressDialog(ResourceIds14.keypad_reboot_progress);
            activityViewModel.rebootKeypad();
        } else {
            super.navigateBack();
        }

    }

    @Override
    public String getTitle() {
        return getString(ResourceIds14.keypad_settings_title);
    }

    private void showProgressDialog(int progressDialogMessageId) {
        // Any earlier dialog is dismissed first so that only one is tracked. The new one is
        // indeterminate and not cancelable, and onDestroyView dismisses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(progressDialogMessageId), true, false);
    }

    private void handleNavigationState(Event2<ChangeMaintenancePinViewModel.Screen> event) {
        if (event != null) {
            ChangeMaintenancePinViewModel.Screen screen = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeNavigationState, state = " + screen);
            }
            // Only the OVERVIEW screen acts here, by starting the same reboot path as back
            // navigation in maintenance mode.
            if (screen == ChangeMaintenancePinViewModel.Screen.OVERVIEW) {
                showProgressDialog(ResourceIds14.keypad_reboot_progress);
                activityViewModel.rebootKeypad();
            }
        }
    }

    private void handleViewData(Event2<ChangeMaintenancePinViewModel.MaintenancePinState> event) {
        if (event != null) {
            ChangeMaintenancePinViewModel.MaintenancePinState viewState = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + viewState);
            }
            // Only changes of state are applied, so a repeated event with the same state is
            // ignored. Because lastViewState starts as WAITING_FOR_INPUT, an initial
            // WAITING_FOR_INPUT event changes nothing.
            if (viewState != null && viewState.getState() != lastViewState) {
                lastViewState = viewState.getState();
                if (viewState.getState() == ChangeMaintenancePinViewModel.SaveState.WAITING_FOR_INPUT) {
                    newPinInput.setEnabled(true);
                    confirmPinInput.setEnabled(true);
                    showPinToggle.setEnabled(true);
                    saveButton.reset();
                } else if (viewState.getState() == ChangeMaintenancePinViewModel.SaveState.SAVING) {
                    // The screen is kept on while saving and released on SAVED, CONNECTION_ERROR
                    // or onPause.
                    keepScreenOn();
                    newPinInput.setEnabled(false);
                    confirmPinInput.setEnabled(false);
                    showPinToggle.setEnabled(false);
                    saveButton.showProgress();
                } else if (viewState.getState() == ChangeMaintenancePinViewModel.SaveState.SAVED) {
                    allowScreenOff();
                    // SAVED leaves the inputs disabled. The button's done animation then calls
                    // onDoneShownListener.
                    saveButton.showDone();
                } else if (viewState.getState() == ChangeMaintenancePinViewModel.SaveState.CONNECTION_ERROR) {
                    allowScreenOff();
                    newPinInput.setEnabled(true);
                    confirmPinInput.setEnabled(true);
                    showPinToggle.setEnabled(true);
                    saveButton.reset();
                    // The retry button calls submitPin again, so the current field text is
                    // validated afresh before resending.
                    showConnectionError(viewState.getDetailedError(), viewState.getInternalError());
                }
            }
        }
    }

    public final void showConnectionError(Integer detailedError, Integer internalError) {
        new DialogBuilder(getActivity()).setTitle(ResourceIds14.connection_error_title).setMessage(ResourceIds14.connection_error_message).setCounts(detailedError, internalError)
          .setPositiveButton(ResourceIds14.retry, (dialog, which) -> {
              onRetryDialogConfirmed(dialog, which);
          }).setNegativeButton(ResourceIds14.dialog_cancel, null).show();
    }

    public final void onRetryDialogConfirmed(DialogInterface dialog, int which) {
        submitPin();
    }

    private void initProgressAnimation(View v) {
        buttonAnimator = new KeyboardHandler(v, saveButton);
        buttonAnimator.install();
    }

    public final void submitPin() {
        // The trimmed length must be exactly 6. For example, "12345" (5) and "1234567" (7) both
        // get the invalid-length dialog.
        if (TextUtils.getTrimmedLength(newPinInput.getEditableText()) != 6) {
            showPinTooShortError();
            return;
        }
        // The untrimmed texts are compared, so "123456" and "123456 " count as a mismatch.
        if (!newPinInput.getEditableText().toString().equals(confirmPinInput.getEditableText().toString())) {
            showPinMismatchError();
            return;
        }

        int requestedPin;
        try {
            // Text that trims to six characters but is not a plain integer fails here and is
            // reported as a length error. For example, "123456 " has a trimmed length of 6, but
            // parseInt throws on the trailing space.
            requestedPin = Integer.parseInt(newPinInput.getEditableText().toString());
        } catch (NumberFormatException e) {
            showPinTooShortError();
            return;
        }

        // "000000" parses to 0 and is rejected. Leading zeros otherwise vanish, so "000123" is
        // sent as 123.
        if (requestedPin == 0) {
            showZeroPinError();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before sending. The toggle's checked state is passed along with
        // the PIN.
        imm.hideSoftInputFromWindow(confirmPinInput.getWindowToken(), 0);
        viewModel.changeMaintenancePin(requestedPin, showPinToggle.isChecked());
    }

    public final void showZeroPinError() {
        new MaterialAlertDialogBuilder(getActivity()).setMessage(ResourceIds14.pin_zero_not_allowed)
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }

    public final void showPinTooShortError() {
        new MaterialAlertDialogBuilder(getActivity()).setMessage(ResourceIds14.pin_invalid_length)
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }

    public final void showPinMismatchError() {
        new MaterialAlertDialogBuilder(getActivity()).setMessage(ResourceIds14.pin_mismatch)
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }
        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(ChangeMaintenancePinViewModel.class);
        // The view model is seeded with the activity's current authorization, which may be null.
        // Its settings stream later writes updates back to the activity view model.
        viewModel.setKeypadSettings(activityViewModel.getKeypadAuthLiveData().getValue());
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), event ->
          handleViewData(event));
        viewModel.getScreenLiveData().observe(getViewLifecycleOwner(), event ->
          handleNavigationState(event));
        viewModel.getSettingsSubject().observe(getViewLifecycleOwner(), keypadAuthorization ->
          activityViewModel.setKeypadAuth(keypadAuthorization));
        // Sets the baseline against which handleViewData detects state changes.
        lastViewState = ChangeMaintenancePinViewModel.SaveState.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            submitPin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_keypad_change_maintenance_pin, container, false);
        saveButton = (ProgressButton) rootView.findViewById(ResourceIds9.action_button);
        newPinInput = (EditText) rootView.findViewById(ResourceIds9.new_pin_input);
        confirmPinInput = (EditText) rootView.findViewById(ResourceIds9.confirm_pin_input);
        showPinToggle = (ToggleSettingView) rootView.findViewById(ResourceIds9.show_pin_toggle);
        // The show-PIN toggle starts checked.
        showPinToggle.setToggleChecked(true);
        saveButton.setOnClickListener(this);
        saveButton.setOnDoneListener(this);
        // Save stays disabled until the new-PIN field has text. Only that field has the watcher,
        // so typing in the confirm field does not change the button.
        saveButton.setEnabled(false);
        newPinInput.addTextChangedListener(this);
        newPinInput.requestFocus();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (buttonAnimator != null) {
            // Undoes the KeyboardHandler installed in onViewCreated.
            buttonAnimator.restore();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDoneShownListener(final View clickedView) {
        viewModel.showOverview();
    }

    @Override
    public void onPause() {
        super.onPause();
        allowScreenOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised only while the new-PIN field is still empty.
        if (TextUtils.isEmpty(newPinInput.getEditableText().toString())) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newPinInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled once the trimmed new PIN is longer than one character, for example "12" but not
        // " 1 ". Full validation waits for submitPin.
        saveButton.setEnabled(TextUtils.getTrimmedLength(s) > 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressAnimation(view);

    }
}
