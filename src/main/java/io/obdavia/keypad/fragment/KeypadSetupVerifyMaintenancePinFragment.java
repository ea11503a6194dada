/*
 * Screen where the keypad's maintenance PIN is entered and checked during setup. Input goes
 * through submitPin to VerifyMaintenancePinViewModel.verifyPin. The view model answers with state
 * events, which handleViewState turns into enabled inputs, progress, screen-on and dialogs, and
 * with navigation events, which handleActivityEvent forwards to the activity-scoped
 * KeypadActivityViewModel. onActivityCreated must run before any input, because it seeds the PIN
 * view model with device, security PIN, authorization and flow and registers the observers.
 * Success ends when the confirm button's done animation calls onDoneShownListener, which asks the
 * view model to navigate on.
 */
package io.obdavia.keypad.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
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

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DeviceInfo3;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds14;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeypadSetupVerifyMaintenancePinFragment extends VerifyMaintenancePinFragmentBase
        implements View.OnClickListener, ProgressButton.OnDoneListener, TextWatcher {

    public static final Logger logger = TaggedLogger.getLogger(KeypadSetupVerifyMaintenancePinFragment.class, "ui");

    public VerifyMaintenancePinViewModel pinViewModel;
    public KeypadActivityViewModel activityViewModel10;

    public KeyboardHandler viewHelper;
    public ProgressButton confirmButton;
    public EditText pinInput;
    public ToggleSettingView maintenanceToggle;
    public View cancelButton;

    /**
     * Last step acted on; handleViewState skips events that repeat it. It is seeded with
     * WAITING_FOR_INPUT in onActivityCreated, before the observers can receive anything, so an
     * initial WAITING_FOR_INPUT event changes nothing.
     */
    public VerifyMaintenancePinViewModel.PinVerifyStep viewState;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only non-null content from getContentIfNotHandled is reposted on the activity view model.
     */
    private void handleActivityEvent(Event2<KeypadActivityViewModel.ViewAction> viewAction) {
        if (viewAction != null) {
            KeypadActivityViewModel.ViewAction action = viewAction.getContentIfNotHandled();
            if (action != null) {
                activityViewModel10.postAction(action);
            }
        }
    }

    /**
     * Back navigation from this screen reboots the keypad through the activity view model instead
     * of popping the back stack.
     */
    @Override
    public void navigateBack() {
        activityViewModel10.rebootKeypad();
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds14.verifyMaintenancePinTitle);
    }

    private void handleViewState(Event2<VerifyMaintenancePinViewModel.PinVerifyState> changeViewState) {
        if (changeViewState != null) {
            VerifyMaintenancePinViewModel.PinVerifyState data = changeViewState.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, data = " + data);
            }
            // Example: VERIFYING followed by a second VERIFYING leaves the screen untouched; only
            // a change of step is applied.
            if (data != null && data.getState() != viewState) {
                viewState = data.getState();

                if (data.getState() == VerifyMaintenancePinViewModel.PinVerifyStep.WAITING_FOR_INPUT) {
                    pinInput.setEnabled(true);
                    maintenanceToggle.setEnabled(true);
                    confirmButton.reset();
                } else if (data.getState() == VerifyMaintenancePinViewModel.PinVerifyStep.VERIFYING) {
                    // The screen stays on while the device answers; each of the three result
                    // branches below clears the flag again, and so does onPause.
                    keepScreenOn();
                    pinInput.setEnabled(false);
                    maintenanceToggle.setEnabled(false);
                    confirmButton.showProgress();
                } else if (data.getState() == VerifyMaintenancePinViewModel.PinVerifyStep.PIN_VALIDATION_SUCCEEDED) {
                    allowScreenOff();
                    // showDone leads, through the done listener set in onCreateView, to
                    // onDoneShownListener and navigation; the inputs stay disabled meanwhile.
                    confirmButton.showDone();
                } else if (data.getState() == VerifyMaintenancePinViewModel.PinVerifyStep.PIN_VALIDATION_FAILED) {
                    allowScreenOff();
                    pinInput.setEnabled(true);
                    maintenanceToggle.setEnabled(true);
                    confirmButton.reset();
                    showInvalidPinDialog();
                } else if (data.getState() == VerifyMaintenancePinViewModel.PinVerifyStep.CONNECTION_ERROR) {
                    allowScreenOff();
                    pinInput.setEnabled(true);
                    maintenanceToggle.setEnabled(true);
                    confirmButton.reset();

                    // The retry button of the error dialog calls submitPin again, so it re-reads
                    // whatever is in the PIN field at that moment.
                    showConnectionError(data.getDetailedError(), data.getInternalError());
                }
            }
        }
    }

    public final void showInvalidPinDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(StringResourceIds14.invalidPinMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        activityViewModel10 = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);
        pinViewModel = new ViewModelProvider(this).get(VerifyMaintenancePinViewModel.class);

        pinViewModel.setActorAuthorization(activityViewModel10.getNukiDevice(), activityViewModel10.getSecurityPin());
        // The keypad authorization is the live data's value at this moment, cast to DeviceInfo3,
        // not an observation; later changes to it are not passed on here.
        pinViewModel.setAuthorization((DeviceInfo3) activityViewModel10.getKeypadAuthLiveData().getValue());
        pinViewModel.setFlow(activityViewModel10.getCurrentStep());

        pinViewModel.getState().observe(getViewLifecycleOwner(), this::handleViewState);
        pinViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleActivityEvent);

        // Authorization saved by the PIN view model flows back into the activity view model, so
        // the activity-wide copy is updated.
        pinViewModel.getSavedAuthorization().observe(getViewLifecycleOwner(), activityViewModel10::setKeypadAuth);

        viewState = VerifyMaintenancePinViewModel.PinVerifyStep.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            submitPin();
        } else if (view.equals(cancelButton)) {
            pinViewModel.onPinForgotten();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ResourceIds14.keypadInformationMenu, menu);
        // mutate() gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        menu.findItem(ResourceIds9.keypadInformationItem).getIcon().mutate()
                .setColorFilter(getResources().getColor(ResourceIds13.menuIconColor), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.verifyMaintenancePin, container, false);

        confirmButton = view.findViewById(ResourceIds9.confirmButton);
        pinInput = view.findViewById(ResourceIds9.pinInput);
        maintenanceToggle = view.findViewById(ResourceIds9.maintenanceToggle);
        // The maintenance option starts checked; onTextChanged unchecks it for 8-character input.
        maintenanceToggle.setToggleChecked(true);
        cancelButton = view.findViewById(ResourceIds9.cancelButton);

        confirmButton.setOnClickListener(this);
        confirmButton.setOnDoneListener(this);
        // Disabled until onTextChanged sees at least two non-blank characters.
        confirmButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        pinInput.addTextChangedListener(this);
        pinInput.requestFocus();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewHelper != null) {
            // Undoes the install done in setupViewHelper; the helper is null when the view never
            // reached onViewCreated.
            viewHelper.restore();
        }
    }

    @Override
    public void onDoneShownListener(View view) {
        pinViewModel.navigateAfterVerify();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ResourceIds9.keypadInformationItem) {
            pinViewModel.onKeypadInformationClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears keep-screen-on, so a verification still running when the screen is left does not
        // hold the display on.
        allowScreenOff();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The soft keyboard is offered only when the field is empty, so coming back with a PIN
        // already typed does not pop it up again.
        if (TextUtils.isEmpty(pinInput.getEditableText().toString())) {
            InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE));
            manager.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Example: "12" enables confirm, but submitPin still rejects it, since only 6 or 8
        // characters are accepted.
        confirmButton.setEnabled(TextUtils.getTrimmedLength(text) > 1);

        // an 8-digit PIN cannot be used together with the maintenance option
        if (TextUtils.getTrimmedLength(text) == 8) {
            maintenanceToggle.setEnabled(false);
            maintenanceToggle.setToggleChecked(false);
        } else {
            // Re-enabled but not re-checked: typing 8 digits and then deleting one leaves the
            // toggle enabled and unchecked.
            maintenanceToggle.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewHelper(view);
    }

    private void setupViewHelper(View view) {
        viewHelper = new KeyboardHandler(view, confirmButton);
        viewHelper.install();
    }

    private void showConnectionError(Integer detailed, Integer stringError) {
        new DialogBuilder(getActivity())
                .setTitle(StringResourceIds14.connectionErrorTitle)
                .setMessage(StringResourceIds14.connectionErrorMessage)
                .setCounts(detailed, stringError)
                .setPositiveButton(StringResourceIds14.retry, (dialogInterface, i) -> onRetryClicked(dialogInterface,
                        i))
                .setNegativeButton(StringResourceIds14.cancel, null)
                .show();
    }

    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        submitPin();
    }

    private void submitPin() {

        int pinLength = TextUtils.getTrimmedLength(pinInput.getEditableText());

        // The trimmed length decides which inputs are tried; for example, 7 characters go straight
        // to the invalid-PIN dialog.
        if (pinLength == 6 || pinLength == 8) {
            int pin;
            try {
                // Parses the untrimmed text; anything Integer.parseInt rejects, such as letters or
                // spaces, shows the invalid-PIN dialog. Eight digits reach at most 99999999, which
                // is inside int range.
                pin = Integer.parseInt(pinInput.getEditableText().toString());
            } catch (NumberFormatException e) {
                showInvalidPinDialog();
                return;
            }

            InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService
                    (Context.INPUT_METHOD_SERVICE));
            // The keyboard is hidden before the request starts; the view model's VERIFYING state
            // then disables the field.
            manager.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
            pinViewModel.verifyPin(pin, maintenanceToggle.isChecked());
        } else {
            showInvalidPinDialog();
        }
    }
}
