/*
 * Runs the keypad-setup step where the user types a six-digit keypad code on an on-screen number
 * pad, with the option to skip it. Key presses build `keyCode`. `updateCodeDisplay` shows it and
 * pushes each edit into the fragment-scoped `EnterKeypadCodeViewModel`. Confirming asks that view
 * model to add the code. Its state stream drives the confirm button's progress and done display,
 * the error dialogs and an admin PIN prompt that retries the save. Its event stream is relayed to
 * the activity-scoped `KeypadActivityViewModel`. `onActivityCreated` must assign both view models
 * before any call to `updateCodeDisplay`, because that method writes into `viewModel`.
 */
package io.obdavia.keypad.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AuthorizationStore;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import androidx.core.content.ContextCompat;
import io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.KeypadCodeKeyboardView;

import java.util.Collections;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Acts as the click listener for confirm and skip, the done listener for the progress button, and
 * the listener for the on-screen keypad.
 */
public class KeypadSetupEnterKeypadCodeFragment extends EnterKeypadCodeFragmentBase implements View.OnClickListener, ProgressButton.OnDoneListener, KeypadCodeKeyboardView.OnKeyClickListener {

    public static final Logger log = TaggedLogger.getLogger(KeypadSetupEnterKeypadCodeFragment.class, "ui");
    public ProgressButton confirmButton;
    public TextView codeDisplay;
    public TextView skipView;
    public View errorView;
    /**
     * Holds the digits entered so far, from zero to six characters. It survives recreation through
     * the "current_key_code" bundle entry.
     */
    public String keyCode = "";
    /**
     * Holds the last step this fragment acted on. Incoming states equal to it are ignored, and
     * while it is the wrong-start error the confirm button stays disabled.
     */
    public EnterKeypadCodeViewModel.KeypadCodeStep state;
    public EnterKeypadCodeViewModel viewModel;
    public KeypadActivityViewModel activityViewModel;

    @Override
    public String getTitle() {
        return getString(ResourceIds14.enterKeypadCodeTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.enterKeypadCodeFragment, container, false);
        confirmButton = view.findViewById(ResourceIds9.confirmButton);
        codeDisplay = view.findViewById(ResourceIds9.codeDisplay);
        skipView = view.findViewById(ResourceIds9.skipView);
        KeypadCodeKeyboardView keyboardView = view.findViewById(ResourceIds9.keyboardView);
        errorView = view.findViewById(ResourceIds9.errorView);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnDoneListener(this);
        // Starts disabled, because no digits have been entered yet; `updateCodeDisplay` enables it
        // once six digits exist.
        confirmButton.setEnabled(false);
        keyboardView.setListener(this);
        skipView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            saveCode();
        }
        else if (view.equals(skipView)) {
            skipKeypadCode();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }

        // Scoped to the activity, so it is the same instance any other fragment of that activity
        // gets, and actions posted here reach the activity.
        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);

        // Scoped to this fragment. It is seeded with the activity model's current values, so those
        // must already be set when this screen opens.
        viewModel = new ViewModelProvider(this).get(EnterKeypadCodeViewModel.class);
        viewModel.setNukiId(activityViewModel.getNukiIdLiveData().getValue());
        viewModel.setAdminPinId(activityViewModel.getSecurityPin());
        viewModel.setDeviceInfo(activityViewModel.getKeypadAuthLiveData().getValue());

        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), this::handleKeypadCodeState);
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), this::handleKeypadActivityState);

        // Set before observers deliver anything on start. A first incoming WAITING_FOR_INPUT
        // therefore matches and is skipped as a no-op.
        state = EnterKeypadCodeViewModel.KeypadCodeStep.WAITING_FOR_INPUT;

        if (savedInstanceState != null) {
            keyCode = savedInstanceState.getString("current_key_code");
        }
        // Refreshes the dashes, the button state and the view model's entered code. On a fresh
        // start this happens with an empty code.
        updateCodeDisplay();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_key_code", keyCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases any screen-on request made during SAVING, so leaving mid-save does not keep the
        // display awake.
        allowScreenOff();
    }

    @Override
    public void onNumericKeyPressed(int number) {
        // Presses beyond the sixth digit are dropped. The display is still refreshed, which keeps
        // the button state consistent.
        if (keyCode.length() < 6) {
            keyCode += number;
        }
        updateCodeDisplay();
    }

    @Override
    public void onBackKeyPressed() {
        // Back on an empty code does nothing except the refresh below.
        if (keyCode.length() > 0) {
            keyCode = keyCode.substring(0, keyCode.length() - 1);
        }
        updateCodeDisplay();
    }

    // Shows the entered digits padded with dashes up to the six-digit code length
    public final void updateCodeDisplay() {
        // Pads with one dash per missing digit, e.g. keyCode "123" gives 6-3 = 3 dashes, shown as
        // "123---".
        String codeDisplayString = keyCode + String.join("", Collections.nCopies(6-keyCode.length(), "-"));
        codeDisplay.setText(codeDisplayString);
        // Enabled only with all six digits and no wrong-start error. Because state changes do not
        // call this method, the button is re-evaluated on the next key press.
        confirmButton.setEnabled(keyCode.length() == 6 && state != EnterKeypadCodeViewModel.KeypadCodeStep.KEYCODE_WRONG_START_ERROR);
        viewModel.setEnteredCode(keyCode);
    }

    private void saveCode() {
        // Passes the localized default name under which the new code is added.
        viewModel.addInitialCode(getString(ResourceIds14.initialKeypadCodeName));
    }

    private void skipKeypadCode() {
        activityViewModel.postAction(KeypadActivityViewModel.ViewAction.SKIP_KEYPAD_CODE);
    }

    @Override
    public void onDoneShownListener(View view) {
        // Called once the button's done display has been shown, letting the view model move on
        // after a successful save.
        viewModel.onCodeSaved();
    }

    private void handleKeypadCodeState(Event2<EnterKeypadCodeViewModel.KeypadCodeState> event) {
        if (event != null) {
            EnterKeypadCodeViewModel.KeypadCodeState data = event.getContent();

            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewData, data = " + data);
            }

            // Skips empty events and repeats of the step already shown, so dialogs and button
            // animations are not replayed.
            if (data == null || data.getState() == state) {
                return;
            }

            state = data.getState();
            if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.WAITING_FOR_INPUT) {
                confirmButton.showButton();
                errorView.setVisibility(View.INVISIBLE);
                codeDisplay.setTextColor(ContextCompat.getColor(requireContext(), ResourceIds13.defaultTextColor));
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.KEYCODE_WRONG_START_ERROR) {
                errorView.setVisibility(View.VISIBLE);
                codeDisplay.setTextColor(ContextCompat.getColor(requireContext(), ResourceIds13.errorTextColor));
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.SAVING) {
                // The screen is kept on while saving; every later outcome branch calls
                // `allowScreenOff` again.
                keepScreenOn();
                confirmButton.showProgress();
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.SAVED) {
                allowScreenOff();
                confirmButton.showDone();
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.ASK_FOR_SECURITY_PIN_DOOR || data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER) {
                allowScreenOff();
                confirmButton.showButton();
                showPicker(data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.ASK_FOR_SECURITY_PIN_DOOR);
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.CONNECTION_ERROR) {
                allowScreenOff();
                confirmButton.showButton();
                // Forwards the state's detailed and internal errors into the dialog's count slots;
                // retry saves again and cancel skips the code.
                showConnectionError(data.getState(), data.getDetailedError(), data.getInternalError());
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.KEYCODE_ALREADY_EXISTS) {
                allowScreenOff();
                confirmButton.showButton();
                showKeycodeAlreadyExists();
            } else if (data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.KEYTURNER_TOO_MANY_KEYCODES_ERROR ||
                    data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.OPENER_TOO_MANY_KEYCODES_ERROR ||
                    data.getState() == EnterKeypadCodeViewModel.KeypadCodeStep.DOOR_TOO_MANY_KEYCODES_ERROR) {
                allowScreenOff();
                confirmButton.showButton();
                showTooManyKeycodesError(data.getState());
            }
        }
    }

    private void handleKeypadActivityState(Event2<KeypadActivityViewModel.ViewAction> event) {
        if (event != null) {
            KeypadActivityViewModel.ViewAction action = event.getContent();
            if (action != null) {
                // The saved code's id is stored on the activity model before the action is
                // forwarded, so the handler of that action can read it.
                if (action == KeypadActivityViewModel.ViewAction.KEYPAD_CODE_SAVED) {
                    activityViewModel.setSelectedKeypadId(viewModel.getSavedCodeId());
                }
                // Every non-null action is relayed unchanged, including the saved case above.
                activityViewModel.postAction(action);
            }
        }
    }

    private void showPicker(boolean isDoor) {
        // The PIN length comes from the stored authorization looked up by the view model's id.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, PinHelper.pinLength(AuthorizationStore.getById(viewModel.nukiId)), new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int nukiId, int pinId, boolean keypad) {
                // Stores the entered admin PIN id in the view model, then repeats the save that
                // asked for it.
                viewModel.setAdminPin(pinId, keypad);
                onPickerSaved(KeypadSetupEnterKeypadCodeFragment.this);
            }

            @Override
            public void onCanceled() {
                // Cancelling the PIN prompt leaves this step by popping the back stack.
                onPickerCanceled(KeypadSetupEnterKeypadCodeFragment.this);
            }
        });
    }

    public static void onPickerSaved(KeypadSetupEnterKeypadCodeFragment fragment) {
        fragment.saveCode();
    }

    public static void onPickerCanceled(KeypadSetupEnterKeypadCodeFragment fragment) {
        fragment.navigateUp();
    }

    private void navigateUp() {
        // Pops this destination from the fragment's navigation controller.
        NavHostFragment.findNavController(this).popBackStack();
    }

    public final void showConnectionError(EnterKeypadCodeViewModel.KeypadCodeStep currentStep, Integer countDone, Integer countTotal) {
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.keypadCodeConnectionErrorTitle)
                .setMessage(ResourceIds14.keypadCodeConnectionErrorMessage)
                .setCounts(countDone, countTotal)
                .setPositiveButton(ResourceIds14.retry, this::onConfirmSave)
                .setNegativeButton(ResourceIds14.cancel, this::onCancelSave)
                .show();
    }

    public final void showTooManyKeycodesError(EnterKeypadCodeViewModel.KeypadCodeStep currentStep) {
        int textId;
        // Chooses the message by device kind; any step other than opener or door falls back to the
        // keyturner text.
        if (currentStep == EnterKeypadCodeViewModel.KeypadCodeStep.OPENER_TOO_MANY_KEYCODES_ERROR) {
            textId = ResourceIds14.openerTooManyKeycodes;
        } else if (currentStep == EnterKeypadCodeViewModel.KeypadCodeStep.DOOR_TOO_MANY_KEYCODES_ERROR) {
            textId = ResourceIds14.doorTooManyKeycodes;
        } else {
            textId = ResourceIds14.keyturnerTooManyKeycodes;
        }
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(textId)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    public final void showKeycodeAlreadyExists() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(ResourceIds14.keycodeAlreadyExists)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    public final void onConfirmSave(DialogInterface dialogInterface, int i) {
        // Retry repeats the same add call that the confirm button makes.
        saveCode();
    }

    public final void onCancelSave(DialogInterface dialogInterface, int i) {
        // Cancelling the retry dialog skips the keypad code, the same as the skip link.
        skipKeypadCode();
    }

}
