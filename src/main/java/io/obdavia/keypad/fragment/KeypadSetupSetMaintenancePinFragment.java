/*
 * Runs the keypad-setup step where the user picks a six-digit maintenance PIN, types it twice and
 * chooses a toggle option. The confirm button unlocks after two typed characters; `savePin` then
 * applies the full checks and hands the number and toggle value to `SetMaintenancePinViewModel`.
 * The view model's state stream enables or locks the inputs and drives the button's progress and
 * done display. Its navigation events and saved authorization are forwarded to the activity-scoped
 * `KeypadActivityViewModel`. Going back from this screen, or cancelling after a connection error,
 * asks the activity model to reboot the keypad.
 */
package io.obdavia.keypad.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Watches only the first PIN field's text; the repeat field is read only on save.
 */
public class KeypadSetupSetMaintenancePinFragment extends SetMaintenancePinFragmentBase implements View.OnClickListener, ProgressButton.OnDoneListener, TextWatcher {

    public static final Logger log = TaggedLogger.getLogger(KeypadSetupSetMaintenancePinFragment.class, "ui");
    public ProgressButton confirmButton;
    public EditText pinField;
    public EditText repeatPinField;
    public ToggleSettingView pinToggle;
    public KeyboardHandler helpPopup;
    /**
     * Holds the last applied step so that repeated states are ignored.
     */
    public SetMaintenancePinViewModel.PinSetStep state;
    public SetMaintenancePinViewModel viewModel;
    public KeypadActivityViewModel activityViewModel;

    @Override
    public void navigateBack() {
        // Leaving this step reboots the keypad through the activity model instead of plain back
        // navigation.
        activityViewModel.rebootKeypad();
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds14.setMaintenancePinTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so `onCreateOptionsMenu` is called and the keypad-info item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.keypadInfoMenu, menu);

        Drawable icon = menu.findItem(ResourceIds9.keypadInfoItem).getIcon();
        // `mutate` gives this menu its own drawable state, so tinting it to the default text color
        // does not change other users of the same icon.
        icon.mutate().setColorFilter(getResources().getColor(ResourceIds13.defaultTextColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds9.keypadInfoItem) {
            viewModel.showKeypadInformation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.setMaintenancePinFragment, container, false);
        confirmButton = view.findViewById(ResourceIds9.confirmButton);
        pinField = (EditText) view.findViewById(ResourceIds9.pinField);
        repeatPinField = (EditText) view.findViewById(ResourceIds9.repeatPinField);
        pinToggle = view.findViewById(ResourceIds9.pinToggle);
        // The toggle starts checked; its value is passed as the second argument of `savePin`.
        pinToggle.setToggleChecked(true);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnDoneListener(this);
        // Starts disabled; `onTextChanged` enables it once the first field has enough text.
        confirmButton.setEnabled(false);
        pinField.addTextChangedListener(this);
        pinField.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created with the confirm button after the view exists, and
        // `onDestroyView` restores it.
        showHelpPopup(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }

        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);

        viewModel = new ViewModelProvider(this).get(SetMaintenancePinViewModel.class);
        // Seeds the view model with the keypad authorization the activity currently holds.
        viewModel.setAuthorization(activityViewModel.getKeypadAuthLiveData().getValue());
        viewModel.getState().observe(getViewLifecycleOwner(), this::handlePinState);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleKeypadActivityState);
        // Each authorization the view model saves is copied into the activity model.
        viewModel.getSavedAuthorization().observe(getViewLifecycleOwner(), activityViewModel::setKeypadAuth);

        // Set after the observers are attached. A WAITING_FOR_INPUT delivered before this line is
        // still applied, but later ones repeating it are skipped.
        state = SetMaintenancePinViewModel.PinSetStep.WAITING_FOR_INPUT;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the screen-on request from SAVING when the fragment leaves the foreground.
        allowScreenOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is requested only while the PIN field is empty, so returning with a
        // typed PIN does not pop it up again.
        if (TextUtils.isEmpty(pinField.getEditableText().toString())) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            savePin();
        }
    }

    @Override
    public void onDoneShownListener(View view) {
        // Runs after the done display, letting the view model proceed once the PIN is authorized
        // on the keypad.
        viewModel.onAuthorizedOnKeypad();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A loose gate, e.g. "1" keeps the button off and "12" turns it on; exact length and
        // format are checked in `savePin`.
        confirmButton.setEnabled(TextUtils.getTrimmedLength(s) > 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void savePin() {
        // Requires exactly six characters after trimming, e.g. " 12345" trims to five and is
        // rejected as too short.
        if (TextUtils.getTrimmedLength(pinField.getEditableText()) != 6) {
            showPinTooShort();
            return;
        }

        // Compares the untrimmed texts, so a stray space in only one field counts as a mismatch.
        if (!pinField.getEditableText().toString().equals(repeatPinField.getEditableText().toString())) {
            showPinMismatch();
            return;
        }

        int newPin;
        try {
            // Text such as "12 345" passes the length check but fails to parse, and is also
            // reported as too short. A leading zero is accepted and lost, e.g. "012345" becomes
            // 12345.
            newPin = Integer.parseInt(pinField.getEditableText().toString());
        } catch (NumberFormatException e) {
            showPinTooShort();
            return;
        }
        // "000000" parses to 0 and gets its own message.
        if (newPin == 0) {
            showPinZero();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before saving so the progress button is visible.
        imm.hideSoftInputFromWindow(repeatPinField.getWindowToken(), 0);
        viewModel.savePin(newPin, pinToggle.isChecked());
    }

    private void handlePinState(Event2<SetMaintenancePinViewModel.PinSetState> event) {
        if (event != null) {
            SetMaintenancePinViewModel.PinSetState data = event.getContent();

            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewData, data = " + data);
            }

            // Skips empty events and repeats of the step already shown.
            if (data == null || data.getState() == state) {
                return;
            }
            state = data.getState();
            if (data.getState() == SetMaintenancePinViewModel.PinSetStep.WAITING_FOR_INPUT) {
                pinField.setEnabled(true);
                repeatPinField.setEnabled(true);
                pinToggle.setEnabled(true);
                confirmButton.showButton();
            } else if (data.getState() == SetMaintenancePinViewModel.PinSetStep.SAVING) {
                keepScreenOn();
                // Inputs are locked while saving so the PIN cannot change mid-request.
                pinField.setEnabled(false);
                repeatPinField.setEnabled(false);
                pinToggle.setEnabled(false);
                confirmButton.showProgress();
            } else if (data.getState() == SetMaintenancePinViewModel.PinSetStep.SAVED) {
                allowScreenOff();
                confirmButton.showDone();
            } else if (data.getState() == SetMaintenancePinViewModel.PinSetStep.CONNECTION_ERROR) {
                allowScreenOff();
                pinField.setEnabled(true);
                repeatPinField.setEnabled(true);
                pinToggle.setEnabled(true);
                confirmButton.showButton();
                // Inputs are unlocked again before the dialog, so the user can edit the PIN and
                // then retry or cancel.
                showConnectionError(data.getDetailedError(), data.getInternalError());
            }
        }
    }

    private void handleKeypadActivityState(Event2<KeypadActivityViewModel.ViewAction> event) {
        if (event != null) {
            KeypadActivityViewModel.ViewAction action = event.getContent();
            if (action != null) {
                // Navigation actions are passed to the activity model unchanged.
                activityViewModel.postAction(action);
            }
        }
    }

    private void showHelpPopup(View view) {
        helpPopup = new KeyboardHandler(view, confirmButton);
        helpPopup.install();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (helpPopup != null) {
            // Undoes `install` from `showHelpPopup` when the view goes away.
            helpPopup.restore();
        }
    }

    private void showConnectionError(Integer countDone, Integer countTotal) {
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.maintenancePinConnectionErrorTitle)
                .setMessage(ResourceIds14.maintenancePinConnectionErrorMessage)
                .setCounts(countDone, countTotal)
                .setPositiveButton(ResourceIds14.retry, this::onConfirmSave)
                .setNegativeButton(ResourceIds14.cancel, this::onCancelSave)
                .show();
    }

    private void onConfirmSave(DialogInterface dialogInterface, int i) {
        // Retry runs the full validation again before saving.
        savePin();
    }

    public final void onCancelSave(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Cancelling after a connection error leaves the step, which reboots the keypad.
        navigateBack();
    }

    private void showPinTooShort() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(ResourceIds14.pinTooShort)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showPinZero() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(ResourceIds14.pinZero)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showPinMismatch() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(ResourceIds14.pinMismatch)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
