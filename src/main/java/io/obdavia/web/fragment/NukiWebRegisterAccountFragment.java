/*
 * Drives the password step of creating a web account for a device. The user enters a password
 * twice, and the activity-scoped RegisterAccountViewModel performs the registration. This fragment
 * maps that view model's one-shot view data events to error messages, progress, the finished
 * screen or the security PIN dialog. Submitting by button or keyboard is blocked until the
 * PasswordStrengthEditText reports a valid password through onPasswordStateChangedListener. In
 * onActivityCreated the device, PIN and email are copied from NukiWebActivityViewModel, web events
 * are forwarded back to it, and PIN dialog results from it resume or cancel the registration.
 */
package io.obdavia.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.SecurityPinDialog;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.Event2;
import io.obdavia.ErrorDialog;
import io.obdavia.RegisterAccountViewModel;
import io.obdavia.SecurityPinViewModel;
import io.obdavia.FinishedArgs;
import io.obdavia.ui.view.PasswordStrengthEditText;

/**
 * Listens both to clicks on the next button and to validity changes of the strength-checked
 * password field.
 */
public class NukiWebRegisterAccountFragment extends BaseWebFragment implements View.OnClickListener,
        PasswordStrengthEditText.OnPasswordStateChangedListener {

    /**
     * Tagged "ui"; debug calls are guarded by isDebugEnabled so messages are only built when
     * needed.
     */
    public static Logger logger = TaggedLogger.getLogger(NukiWebRegisterAccountFragment.class, "ui");

    public PasswordStrengthEditText passwordField;
    public EditText repeatPasswordField;

    /**
     * Assigned in onActivityCreated from the activity-scoped provider, so it is null until then
     * and shared across the activity's fragments.
     */
    public RegisterAccountViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and thus viewModel, across configuration changes while views are
        // rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nuki_web_register_password, container, false);

        passwordField = view.findViewById(R.id.register_password);
        repeatPasswordField = view.findViewById(R.id.register_repeat_password);
        nextButton = view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressView = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);

        // Starts disabled; only onPasswordStateChangedListener enables it, once the strength field
        // reports a valid password.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        passwordField.requestFocus();
        passwordField.setOnPasswordStateChangedListener(this);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open after focusing the first password field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The keyboard's "go" action submits only while the next button is enabled
        repeatPasswordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Ignoring go while the button is disabled keeps the keyboard from submitting a
                // password the strength check has not accepted; false leaves the action to default
                // handling.
                if (!nextButton.isEnabled()) {
                    return false;
                }
                // The fragment does not compare the two entries itself; a PASSWORD_MISMATCH state
                // coming back from the view model is what shows the mismatch error.
                viewModel.register(passwordField.getText().toString(), repeatPasswordField.getText().toString());
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models come from the activity's store, so they outlive this fragment's view
        // and are shared with the activity's other fragments.
        NukiWebActivityViewModel webViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(NukiWebActivityViewModel.class);
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(RegisterAccountViewModel.class);

        // Tying observers to the view lifecycle owner removes them with the view, so a rebuilt
        // view does not add duplicates.
        webViewModel.getPinActionEvents().observe(getViewLifecycleOwner(), this::handleEnterSecurityPinResult);

        // Snapshots taken once; a LiveData without a value yields null, and only the PIN is
        // refreshed later, in handleEnterSecurityPinResult.
        viewModel.setDevice(webViewModel.getAuthorizationLiveData().getValue());
        viewModel.setSecurityPin(webViewModel.getSecurityPinLiveData().getValue());
        viewModel.setEmail(webViewModel.getEmail().getValue());
        // Only web events and view data are observed here; this screen has no login data or
        // navigation action stream.
        viewModel.getWebEvent().observe(getViewLifecycleOwner(), webViewModel::onWebEvent);
        viewModel.getViewData().observe(getViewLifecycleOwner(), this::handleChangeViewData);
    }

    public void handleChangeViewData(Event2<RegisterAccountViewModel.ViewData> event) {
        if (event == null) {
            return;
        }
        RegisterAccountViewModel.ViewData data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }
        if (data == null) {
            return;
        }
        // A null content returns early above, and any state without a branch below is ignored.
        if (data.getState() == RegisterAccountViewModel.ViewState.PASSWORD_LENGTH_ERROR) {
            showErrorMessage(R.string.error_nuki_web_password_invalid);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_GENERAL) {
            showErrorDialog(R.string.nuki_web_error_general, data.getErrorCode(), data.getErrorMessage());
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_KEYTURNER_FW_TOO_OLD) {
            showErrorMessage(R.string.error_nuki_web_firmware_too_old);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_GENERAL_UNKNOWN) {
            // An unknown error offers a retry that registers again with both fields' texts read
            // when retry is tapped.
            showRetryDialog(R.string.nuki_web_error_internet);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_TOO_MANY_USERS_DOOR) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_door);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_TOO_MANY_USERS_OPENER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_opener);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ERROR_TOO_MANY_USERS_KEYTURNER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_keyturner);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.PASSWORD_MISMATCH) {
            showErrorMessage(R.string.error_nuki_web_password_match);
        } else if (data.getState() == RegisterAccountViewModel.ViewState.REGISTRATION_PROGRESS) {
            showProgress();
        } else if (data.getState() == RegisterAccountViewModel.ViewState.DEVICE_AUTHORIZATION_CONFLICT) {
            // Each outcome state navigates to the finished destination, differing only in the
            // FinishedAction put into its arguments.
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ON_DIFFERENT_ACCOUNT)
                    .build().toBundle());
        } else if (data.getState() == RegisterAccountViewModel.ViewState.AUTH_PERMISSIONS_UPDATED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_PERMISSION_UPDATED)
                    .build().toBundle());
        } else if (data.getState() == RegisterAccountViewModel.ViewState.ALREADY_REGISTERED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ALREADY_ACTIVATED)
                    .build().toBundle());
        } else if (data.getState() == RegisterAccountViewModel.ViewState.REGISTRATION_SUCCESS) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_REGISTRATION_SUCCESS)
                    .build().toBundle());
        } else if (data.getState() == RegisterAccountViewModel.ViewState.SECURITY_PIN_REQUIRED) {
            // showContent runs before the PIN dialog opens; its result returns through
            // handleEnterSecurityPinResult.
            showContent();
            getNavController().navigate(R.id.security_pin_dialog, new SecurityPinDialog.Builder(viewModel.getPinDialogArgument()).build().toBundle());
        }
    }

    public final void handleEnterSecurityPinResult(Event2<SecurityPinViewModel.Result> event) {
        if (event == null) {
            return;
        }
        SecurityPinViewModel.Result action = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleEnterSecurityPinResultAction, data = " + action);
        }
        // The PIN is re-read from sharedViewModel before onSecurityPinEntered, so registration
        // resumes with the newly entered PIN rather than the earlier snapshot; other results,
        // including null, are ignored.
        if (action == SecurityPinViewModel.Result.SUCCESS) {
            viewModel.setSecurityPin(sharedViewModel.getSecurityPinLiveData().getValue());
            viewModel.onSecurityPinEntered();
        } else if (action == SecurityPinViewModel.Result.CANCELED) {
            viewModel.onSecurityPinCanceled();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled, and it can only be clicked while enabled, after a valid
        // password.
        if (v.equals(nextButton)) {
            viewModel.register(passwordField.getText().toString(), repeatPasswordField.getText().toString());
        }
    }

    @Override
    public void onPasswordStateChangedListener(PasswordStrengthEditText editText, boolean isValid) {
        // Called whenever the strength field's validity changes; the enabled state set here also
        // gates the keyboard's go action.
        nextButton.setEnabled(isValid);
    }

    /**
     * Does nothing when the activity is null or finishing, since a dialog cannot be shown on it
     * then; cancel has no listener.
     */
    public void showRetryDialog(int message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showContent();
            final ErrorDialog dialog = new ErrorDialog(getActivity());
            dialog.setMessage(getString(message));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(R.string.retry_invite, (dialog1, which) ->
                    viewModel.register(passwordField.getText().toString(), repeatPasswordField.getText().toString()));
            dialog.show();
        }
    }
}
