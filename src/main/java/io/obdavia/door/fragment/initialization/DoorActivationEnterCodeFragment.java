/*
 * Runs the code-entry step of door activation: the user types a code, the view model is asked to
 * use it, and the screen follows the states the view model reports back. The activity-scoped
 * PinDialogViewModel seeds the fragment-scoped view model with its device, security PIN and
 * maintenance PIN. The view model's device and PIN streams write back into the shared model, so
 * other screens see the updates. State events drive the UI through currentState: progress and
 * keep-screen-on while deactivating, a done display whose listener calls onDoneClicked, and
 * otherwise error dialogs or the security PIN screen. Navigation events, together with the shared
 * model's pin-result and success events, feed the retry paths.
 */
package io.obdavia.door.fragment.initialization;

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
import io.obdavia.DimenRes;
import io.obdavia.Event2;
import io.obdavia.HelpLauncher;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorActivationEnterCodeFragment extends HiltDoorActivationEnterCodeBaseFragment implements View.OnClickListener, TextWatcher, ProgressButton.OnDoneListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorActivationEnterCodeFragment.class, "ui");

    public EditText codeInput;
    public ProgressButton submitButton;

    /**
     * Last state applied to the UI. handleChangeViewData ignores any status whose state equals it,
     * so each state's UI work runs once per change. onActivityCreated sets it to
     * WAITING_FOR_INPUT.
     */
    public ActivationEnterCodeViewModel.DeactivationState currentState;
    public PinDialogViewModel sharedViewModel;

    public ActivationEnterCodeViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment would not receive onCreateOptionsMenu or onOptionsItemSelected
        // for the information item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.informationMenu, menu);

        // mutate() gives this menu icon its own drawable state, so the color filter does not tint
        // other users of the same drawable resource.
        Drawable drawable = menu.findItem(ResourceIds9.actionInformation).getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(DimenRes.menuIconTint), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentDoorActivationEnterCode, container, false);

        submitButton = view.findViewById(ResourceIds9.primaryButton);
        codeInput = view.findViewById(ResourceIds9.codeInput);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submitButton.setOnClickListener(this);
        submitButton.setOnDoneListener(this);

        // Starts disabled, and onTextChanged enables it once the trimmed input has the required
        // length.
        submitButton.setEnabled(false);

        codeInput.addTextChangedListener(this);
        // Focus goes to the code field, which is also the view onResume passes to showSoftInput.
        codeInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with addTextChangedListener in onViewCreated, so the fragment is no longer called
        // back by a field whose view has been destroyed.
        codeInput.removeTextChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the information item, and every other item falls through to the
        // default handling.
        if (item.getItemId() == ResourceIds9.actionInformation) {
            viewModel.onInformationClicked();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity-scoped, so it is shared with the door-closed-error and failed screens hosted by
        // the same activity.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        /**
         * VIEW MODEL
         */
        viewModel = new ViewModelProvider(this).get(ActivationEnterCodeViewModel.class);

        sharedViewModel.getPinResult().observe(getViewLifecycleOwner(),
                event -> handleEnterSecurityPinResult(event));

        sharedViewModel.getSuccessEvent().observe(getViewLifecycleOwner(), event -> handleBackPress(event));

        // The fragment-scoped view model is seeded from the shared model's current values before
        // any observer is added, so it starts from what earlier steps stored there.
        viewModel.setDevice(sharedViewModel.getResult().getValue());
        viewModel.setSecurityPin(sharedViewModel.getSecurityPin().getValue());
        viewModel.setMaintenancePin(sharedViewModel.getMaintenancePin().getValue());

        // These two observers write in the opposite direction, keeping the shared device and
        // maintenance PIN in step with the view model.
        viewModel.getDeviceStream().observe(getViewLifecycleOwner(), sharedViewModel::setResult);
        viewModel.getPinStream().observe(getViewLifecycleOwner(), sharedViewModel::setMaintenancePin);

        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(),
                event -> handleNavigationAction(event));

        viewModel.getStateEvents().observe(getViewLifecycleOwner(), event -> handleChangeViewData(event));

        // Lets the view model put text into the field. The resulting text change passes through
        // onTextChanged, so the submit button is re-evaluated too.
        viewModel.getPinTextStream().observe(getViewLifecycleOwner(), codeInput::setText);

        // Set last, after all observers are registered. A WAITING_FOR_INPUT status then changes
        // nothing on screen until some other state has been applied.
        currentState = ActivationEnterCodeViewModel.DeactivationState.WAITING_FOR_INPUT;
    }

    public final void handleEnterSecurityPinResult(@Nullable Event2<SecurityPinDialogViewModel.PinDialogEvent> data) {
        if (data != null) {
            // If the content comes back null, neither branch below runs and only the log line is
            // written. Actions other than SUCCESS and CANCELED are ignored.
            SecurityPinDialogViewModel.PinDialogEvent action = data.getContentIfNotHandled();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handleEnterSecurityPinResultAction, data = " + action);
            }

            if (action == SecurityPinDialogViewModel.PinDialogEvent.SUCCESS) {
                // The security PIN is re-read from the shared model rather than kept from
                // onActivityCreated, so the retry uses the value stored there at the time of
                // SUCCESS.
                viewModel.setSecurityPin(sharedViewModel.getSecurityPin().getValue());
                viewModel.retryAfterPin();
            } else if (action == SecurityPinDialogViewModel.PinDialogEvent.CANCELED) {
                viewModel.onPinRequestFailed();
            }
        }
    }

    private void handleBackPress(@Nullable Event2 data) {
        // The handled flag is tested and then set before retryAfterPinError, so a single success
        // event triggers at most one retry.
        if (data != null && !data.hasBeenHandled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("received retry for deactivation action");
            }

            data.setHandled();

            viewModel.retryAfterPinError();
        }
    }

    private void handleNavigationAction(@Nullable Event2<ActivationEnterCodeViewModel.NavigationEvent> data) {
        if (data != null) {
            ActivationEnterCodeViewModel.NavigationEvent action = data.getContentIfNotHandled();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            if (action == ActivationEnterCodeViewModel.NavigationEvent.RETRY_ACTIVATION) {
                // inclusive is false, so screens above retryActivationDestination are removed and
                // that destination is shown again.
                getNavController().popBackStack(ResourceIds9.retryActivationDestination, false);
            } else if (action == ActivationEnterCodeViewModel.NavigationEvent.DOOR_CLOSED_ERROR) {
                // Forward navigation, so this screen stays on the back stack beneath the
                // door-closed-error screen.
                getNavController().navigate(ResourceIds9.actionToDoorClosedError);
            } else if (action == ActivationEnterCodeViewModel.NavigationEvent.OPEN_INFORMATION) {
                new HelpLauncher().open(requireActivity(), LabelRes.activationInformation);
            }
        }
    }

    private void handleChangeViewData(Event2<ActivationEnterCodeViewModel.DeactivationStatus> data) {
        if (data != null) {
            // Unlike the two handlers above, state content is read without getContentIfNotHandled.
            // Repeats are filtered instead by the currentState comparison below.
            ActivationEnterCodeViewModel.DeactivationStatus status = data.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + status);
            }

            if (status != null) {
                // For example, DEACTIVATING followed by DEACTIVATED runs both branches. If
                // CONNECTION_ERROR arrives twice in a row, the dialog appears only for the first,
                // since the second matches currentState. A state not listed below still updates
                // currentState but changes nothing on screen.
                if (status.getState() != currentState) {
                    currentState = status.getState();

                    if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.WAITING_FOR_INPUT) {
                        resetInputState();
                    } else if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.DEACTIVATING) {
                        // The screen is kept on and input locked while the deactivation runs.
                        // Every later branch except DEACTIVATED undoes this through
                        // resetInputState.
                        keepScreenOn();
                        codeInput.setEnabled(false);
                        submitButton.showProgress();
                    } else if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.DEACTIVATED) {
                        releaseScreenOn();
                        // The done listener registered in onViewCreated is onDoneShownListener,
                        // which hands control back to the view model.
                        submitButton.showDone();
                    } else if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.CONNECTION_ERROR) {
                        resetInputState();

                        // Input is reset before the dialog opens, so the field is usable again
                        // once it closes. The counts carry the status's detailed and internal
                        // error values.
                        new DialogBuilder(getActivity())
                                .setMessage(LabelRes.activationConnectionError)
                                .setCounts(status.getDetailedError(), status.getInternalError())
                                .setCancelable(false)
                                .setPositiveButton(LabelRes.retry, (dialog, which) -> onConnectionErrorRetry(dialog, which))
                                .setNegativeButton(LabelRes.cancel, (dialog, which) -> onConnectionErrorCancel(dialog, which))
                                .show();

                    } else if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.WRONG_CODE_ENTERED) {
                        resetInputState();

                        // Not cancelable, so back presses and outside taps do not close it and the
                        // dialog ends only through one of its two buttons.
                        new MaterialAlertDialogBuilder(getActivity())
                                .setMessage(LabelRes.activationWrongCode)
                                .setCancelable(false)
                                .setPositiveButton(LabelRes.retry, (dialog, which) -> onWrongCodeRetry(dialog, which))
                                .setNegativeButton(LabelRes.cancel, (dialog, which) -> onWrongCodeCancel(dialog, which))
                                .show();
                    } else if (status.getState() == ActivationEnterCodeViewModel.DeactivationState.SECURITY_PIN_REQUIRED) {
                        resetInputState();

                        // handleEnterSecurityPinResult, observing the shared model's pin result,
                        // is where this screen resumes on SUCCESS or CANCELED.
                        getNavController().navigate(ResourceIds9.actionToSecurityPin);
                    }
                }
            }
        }
    }

    /**
     * The retry button calls retryDeactivation and the cancel button calls onDeactivationCanceled;
     * in the wrong-code dialog below, retry returns to the code input (onDeactivationCanceled).
     */
    public final void onConnectionErrorRetry(@NonNull DialogInterface dialog, int which) {
        viewModel.retryDeactivation();
    }

    public final void onConnectionErrorCancel(@NonNull DialogInterface dialog, int which) {
        viewModel.onDeactivationCanceled();
    }

    public final void onWrongCodeRetry(@NonNull DialogInterface dialog, int which) {
        viewModel.onDeactivationCanceled();
    }

    public final void onWrongCodeCancel(@NonNull DialogInterface dialog, int which) {
        viewModel.retryDeactivation();
    }

    public final void resetInputState() {
        // Shared reset for WAITING_FOR_INPUT and the error states. It undoes the keep-screen-on,
        // the locked field and the progress display set in the DEACTIVATING branch.
        releaseScreenOn();

        codeInput.setEnabled(true);
        submitButton.showButton();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(submitButton)) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hides the soft keyboard using the code field's window token before the code is
            // handed over.
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);

            // Trimmed to match the trimmed length check in onTextChanged. For example, input "
            // 1234ABCD " enables the button and is submitted as "1234ABCD".
            viewModel.setMaintenancePinFromText(codeInput.getText().toString().trim());
        }
    }

    @Override
    public void onDoneShownListener(View view) {
        // Called by the progress button through the listener set in onViewCreated. The done state
        // is shown only from the DEACTIVATED branch.
        viewModel.onDoneClicked();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is requested only for an empty field, so returning to a screen with code
        // already typed does not reopen it. SHOW_IMPLICIT marks the request as not explicitly made
        // by the user.
        if (TextUtils.isEmpty(codeInput.getEditableText().toString())) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Required by TextWatcher, and only onTextChanged does any work.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the code can only be submitted once exactly 8 characters are entered
        submitButton.setEnabled(TextUtils.getTrimmedLength(s) == 8);
    }
}
