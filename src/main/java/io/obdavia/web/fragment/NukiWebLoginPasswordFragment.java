/*
 * Drives the password step of signing in to a web account for a device. The user types a password,
 * and the activity-scoped LoginPasswordViewModel performs the login. This fragment turns the view
 * model's one-shot events into error messages, a progress display, navigation to the OTP or
 * finished screens, or the security PIN dialog. In onActivityCreated it copies device, PIN and
 * email from NukiWebActivityViewModel into the login view model and passes login data and web
 * events back to it. A PIN dialog outcome comes back through the activity view model's pin action
 * events and either resumes or cancels the login.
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
import io.obdavia.LoginPasswordViewModel;
import io.obdavia.SecurityPinViewModel;
import io.obdavia.FinishedArgs;

/**
 * One onClick serves both the next button and the forgot-password link, telling them apart by view
 * equality.
 */
public class NukiWebLoginPasswordFragment extends BaseWebFragment implements View.OnClickListener {

    /**
     * Tagged "ui"; each debug call is wrapped in isDebugEnabled so the log string is only built
     * when debug output is on.
     */
    public static final Logger logger = TaggedLogger.getLogger(NukiWebLoginPasswordFragment.class, "ui");

    public View forgotPasswordView;
    public EditText passwordField;

    /**
     * Set in onActivityCreated from the activity's ViewModelProvider, so it is null before then
     * and shared with any fragment of the same activity that asks for LoginPasswordViewModel.
     */
    public LoginPasswordViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields like viewModel
        // persist while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nuki_web_login_password, container, false);

        // Inherited fields such as nextButton and the progress views are reassigned here too, so
        // each rebuilt view replaces the references held from the previous one.
        passwordField = view.findViewById(R.id.login_password);
        forgotPasswordView = view.findViewById(R.id.forgot_pwd);
        nextButton = view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressView = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);

        forgotPasswordView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Focuses the password field and asks for the keyboard implicitly so typing can start at
        // once.
        passwordField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);

        // The keyboard's "go" action submits the password like the next button
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                viewModel.login(passwordField.getText().toString());
                // Toggling after submitting closes the keyboard that was opened for the field.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                handled = true;
            }
            // False for any action other than go leaves it to the system's default handling.
            return handled;
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models come from the activity's store with the same factory, so they outlive
        // this fragment's view and are shared across the activity.
        NukiWebActivityViewModel webViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(NukiWebActivityViewModel.class);
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(LoginPasswordViewModel.class);

        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a retained fragment that rebuilds its view does not stack duplicate observers.
        webViewModel.getPinActionEvents().observe(getViewLifecycleOwner(), this::handleEnterSecurityPinResult);

        // These three values are read once, as snapshots; getValue() gives null if the LiveData
        // has no value yet, and later changes are not followed, except the PIN, which
        // handleEnterSecurityPinResult refreshes.
        viewModel.setDevice(webViewModel.getAuthorizationLiveData().getValue());
        viewModel.setSecurityPin(webViewModel.getSecurityPinLiveData().getValue());
        viewModel.setEmail(webViewModel.getEmail().getValue());
        viewModel.getLoginData().observe(getViewLifecycleOwner(), webViewModel::onLoginData);
        viewModel.getWebEvent().observe(getViewLifecycleOwner(), webViewModel::onWebEvent);
        viewModel.getNavigationAction().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getViewData().observe(getViewLifecycleOwner(), this::handleChangeViewData);
    }

    public final void handleNavigation(Event2<LoginPasswordViewModel.NavigationAction> event) {
        if (event == null) {
            return;
        }
        LoginPasswordViewModel.NavigationAction action = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + action);
        }
        // A null action matches no branch, and every action other than OTP_REQUIRED is only
        // logged.
        if (action == LoginPasswordViewModel.NavigationAction.OTP_REQUIRED) {
            navigate(R.id.requires_otp, null);
        }
    }

    public void handleChangeViewData(Event2<LoginPasswordViewModel.ViewData> event) {
        if (event == null) {
            return;
        }
        LoginPasswordViewModel.ViewData data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }
        if (data == null) {
            return;
        }
        // A too-short password and a wrong password show the same invalid-password message; states
        // without a branch here are ignored.
        if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_PASSWORD_LENGTH) {
            showErrorMessage(R.string.error_nuki_web_password_invalid);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.WRONG_PASSWORD) {
            showErrorMessage(R.string.error_nuki_web_password_invalid);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_GENERAL) {
            // Only the general error hands the error code and message from the view data to the
            // dialog.
            showErrorDialog(R.string.nuki_web_error_general, data.getErrorCode(), data.getErrorMessage());
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_KEYTURNER_FW_TOO_OLD) {
            showErrorMessage(R.string.error_nuki_web_firmware_too_old);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_GENERAL_UNKNOWN) {
            // An unknown error offers a retry that re-submits the password text current at the
            // moment of tapping.
            showRetryDialog(R.string.nuki_web_error_internet);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_TOO_MANY_USERS_DOOR) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_door);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_TOO_MANY_USERS_OPENER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_opener);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ERROR_TOO_MANY_USERS_KEYTURNER) {
            showErrorMessage(R.string.nuki_web_error_too_many_users_keyturner);
        } else if (data.getState() == LoginPasswordViewModel.ViewState.LOGIN_PROGRESS) {
            showProgress();
        } else if (data.getState() == LoginPasswordViewModel.ViewState.DEVICE_AUTHORIZATION_CONFLICT) {
            // All four outcome states go to the finished destination, differing only in the
            // FinishedAction placed in its arguments.
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ON_DIFFERENT_ACCOUNT)
                    .build().toBundle());
        } else if (data.getState() == LoginPasswordViewModel.ViewState.AUTH_PERMISSIONS_UPDATED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_PERMISSION_UPDATED)
                    .build().toBundle());
        } else if (data.getState() == LoginPasswordViewModel.ViewState.ALREADY_REGISTERED) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_ALREADY_ACTIVATED)
                    .build().toBundle());
        } else if (data.getState() == LoginPasswordViewModel.ViewState.SUCCESS) {
            navigate(R.id.finished, new FinishedArgs.Builder(FinishedAction.ACTION_LOGIN_SUCCESS)
                    .build().toBundle());
        } else if (data.getState() == LoginPasswordViewModel.ViewState.SECURITY_PIN_REQUIRED) {
            // showContent runs before the PIN dialog opens; the dialog's result is handled by
            // handleEnterSecurityPinResult through the activity view model's pin action events.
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
        // The PIN is re-read from sharedViewModel before onSecurityPinEntered, so the login
        // resumes with the newly entered PIN instead of the snapshot from onActivityCreated;
        // results other than SUCCESS and CANCELED, including null, do nothing.
        if (action == SecurityPinViewModel.Result.SUCCESS) {
            viewModel.setSecurityPin(sharedViewModel.getSecurityPinLiveData().getValue());
            viewModel.onSecurityPinEntered();
        } else if (action == SecurityPinViewModel.Result.CANCELED) {
            viewModel.onSecurityPinCanceled();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            viewModel.login(passwordField.getText().toString());
        } else if (v.equals(forgotPasswordView)) {
            // Hides the keyboard using the password field's window token before leaving, so it
            // does not stay open over the forgot-password screen.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

            getNavController().navigate(R.id.forgot_password);
        }
    }

    /**
     * Shows nothing if the activity is null or finishing, since a dialog cannot be attached then;
     * cancel has no listener, and retry repeats the login with the field's current text.
     */
    public void showRetryDialog(int message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showContent();
            final ErrorDialog dialog = new ErrorDialog(getActivity());
            dialog.setMessage(getString(message));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(R.string.retry_invite, (dialog1, which) ->
                    viewModel.login(passwordField.getText().toString()));
            dialog.show();
        }
    }
}
