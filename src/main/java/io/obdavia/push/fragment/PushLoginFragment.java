/*
 * Runs the email-and-password login screen of the push settings flow. User input goes to
 * PushLoginViewModel, and the fragment reacts to two streams from it. Navigation actions move to
 * password reset, to settings or to account creation. View states drive the progress views, a
 * success animation and error dialogs. Logout and login-success events are passed on to the
 * activity-scoped PushSettingsViewModel, and the device is copied from it into the login view
 * model. On a plain start the stored access token is checked first, behind a blocking progress
 * dialog.
 */
package io.obdavia.push.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.ViewModelProviders;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.lifecycle.ViewModelProvider;
import org.slf4j.LoggerFactory;
import io.obdavia.Event2;
import io.obdavia.ErrorDialog;
import io.obdavia.push.PushMainActivity;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.PushLoginViewModel;

public class PushLoginFragment extends BasePushFragment implements View.OnClickListener {
    public static Logger logger = TaggedLogger.getLogger(PushLoginFragment.class, "ui");

    public InputMethodManager inputMethodManager;

    public EditText emailField = null;
    public EditText passwordField = null;
    public View progressContainer;
    public View checkView;
    public Button nextButton = null;
    public View createAccountView = null;
    public TextView forgotPasswordLink = null;
    public View progress = null;

    /**
     * Taken from the activity scope, so it is shared with the activity rather than tied to this
     * fragment instance.
     */
    public PushLoginViewModel viewModel;
    /**
     * Created only for CHECKING_ACCESS_TOKEN; the two token result states and onDestroyView
     * dismiss it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void handleBackPress() {
        // Back closes the whole activity instead of posting the base class's navigate-back event.
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super runs first so navController and the base fields are set before any observer below
        // can navigate.
        super.onActivityCreated(savedInstanceState);

        if (logger.isTraceEnabled()) {
            logger.trace("onActivityCreated");
        }

        // push settings view model (activity scope)
        PushSettingsViewModel settingsViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
                .get(PushSettingsViewModel.class);

        // init login view model
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(PushLoginViewModel.class);
        // Both observers are bound to the view lifecycle and are removed when the view is
        // destroyed.
        viewModel.getNavigationActions().observe(getViewLifecycleOwner(), this::onNavigationAction);
        viewModel.getViewStates().observe(getViewLifecycleOwner(), this::onViewStateChanged);

        // Logout and login-success events go straight to the settings view model's onEvent.
        viewModel.getLogoutEvents().observe(getViewLifecycleOwner(), settingsViewModel::onEvent);
        viewModel.getLoginSuccessEvents().observe(getViewLifecycleOwner(), settingsViewModel::onEvent);

        // retrieve and keep device in view model
        viewModel.setDevice(settingsViewModel.getDevice());

        // When arguments are present the token check is skipped. A navigation_reason of
        // "invalid_token" shows the logged-out dialog at once, and any other or missing reason
        // shows nothing. Without arguments, checkAccessToken runs instead.
        if (getArguments() != null) {
            String navigationReason = getArguments().getString("navigation_reason");
            if (navigationReason != null) {
                if (navigationReason.equals("invalid_token")) {
                    showErrorDialog(
                            getString(R.string.push_logged_out_title),
                            getString(R.string.push_logged_out_message_token),
                            0,
                            0);
                }
            }
        }
        else {
            // regular start of login fragment -> check if access token is still valid
            viewModel.checkAccessToken();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.equals(forgotPasswordLink)) {
            viewModel.onForgotPassword();
        }
        else if (view.equals(nextButton)) {
            // The password field's window token is used, since getCurrentFocus() may be null.
            inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The fields are passed exactly as typed; onViewStateChanged reacts to whatever status
            // comes back.
            viewModel.login(emailField.getText().toString(), passwordField.getText().toString());
        }
        else if (view.equals(createAccountView)) {
            viewModel.onCreateAccount();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These views are cached so onClick and the state handlers can compare and toggle them.
        // They belong to this view and are replaced on each onCreateView.
        View v = inflater.inflate(R.layout.fragment_push_login, container, false);

        emailField = (EditText) v.findViewById(R.id.email_address);
        passwordField = (EditText) v.findViewById(R.id.password);
        nextButton = (Button) v.findViewById(R.id.next);
        progressContainer = v.findViewById(R.id.show_progress);
        progress = v.findViewById(R.id.progress);
        checkView = v.findViewById(R.id.check);
        forgotPasswordLink = (TextView) v.findViewById(R.id.forgot_pwd);
        createAccountView = v.findViewById(R.id.create_account);

        nextButton.setOnClickListener(this);
        createAccountView.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        passwordField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The keyboard's Go action on the password field starts the same login as the next
            // button. Returning true marks the action consumed; any other action returns false and
            // falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                viewModel.login(emailField.getText().toString(), passwordField.getText().toString());

                // toggleSoftInput flips the keyboard's visibility instead of hiding it explicitly
                // as the next-button path does.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
            else {
                return false;
            }
        });

        return v;
    }

    @Override
    public String getTitle() {
        // BasePushFragment.onResume puts this into the action bar.
        return getString(R.string.push_settings_login_title);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view it was shown for; the
        // field is cleared so a recreated view starts without one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    public void showLoginSuccessAnimation() {
        // Three chained steps: the spinner fades out over 150 ms, the check mark slides up from
        // one button height below over 300 ms, and 700 ms later the view model is told. The flow
        // therefore continues about 1150 ms after the success state.
        progress.animate().alpha(0.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress.setVisibility(View.GONE);
                checkView.setTranslationY(nextButton.getHeight());
                checkView.setVisibility(View.VISIBLE);
                checkView.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The delay is posted on progressContainer, so it runs on that view's
                        // message queue after the check mark has settled.
                        progressContainer.postDelayed(() -> viewModel.onAccessTokenLoginSuccess(), 700);
                    }
                }).start();
            }
        }).start();
    }

    public final void showProgress() {
        // Swaps the button for the progress container; showErrorDialog and showNoDeviceDialog swap
        // them back.
        nextButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public final void showErrorDialog(String title, String message, Integer iconRes, Integer iconColorRes) {
        nextButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);

        // The form is reset even when no dialog can be shown because the activity is gone or
        // finishing.
        if ((getActivity() != null) && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());

            errorDialog.setTitle(title);
            errorDialog.setMessage(message);
            errorDialog.setIcons(iconRes, iconColorRes);
            // A null listener means the OK button only closes the dialog.
            errorDialog.setPositiveButton(android.R.string.ok, null);
            errorDialog.show();
        }
    }

    public final void onNavigationAction(Event2<PushLoginViewModel.LoginNavigationAction> event) {
        if (event == null) {
            return;
        }
        // Content that was already taken comes back null, which matches no branch below, so only
        // the trace line runs.
        PushLoginViewModel.LoginNavigationAction action = event.getContentIfNotHandled();

        if (logger.isTraceEnabled()) {
            logger.trace("navigation action = " + action);
        }

        if (action == PushLoginViewModel.LoginNavigationAction.FORGOT_PASSWORD) {
            getNavController().navigate(R.id.action_pushLoginFragment_to_pushPasswordResetFragment);
        }
        else if (action == PushLoginViewModel.LoginNavigationAction.LOGIN_SUCCESS) {
            getNavController().navigate(R.id.action_pushLoginFragment_to_pushSettingsFragment);
        }
        else if (action == PushLoginViewModel.LoginNavigationAction.CREATE_ACCOUNT) {
            ((PushMainActivity) getActivity()).openNukiWeb();
        }
    }

    public final void onViewStateChanged(Event2<PushLoginViewModel.LoginViewState> event) {
        if (event == null) {
            return;
        }

        PushLoginViewModel.LoginViewState state = event.getContentIfNotHandled();

        if (logger.isTraceEnabled()) {
            logger.trace("handleChangeViewState, state = " + state);
        }

        // Already-handled states arrive as null and are ignored here.
        if (state == null) {
            return;
        }

        if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_PROGRESS) {
            showProgress();
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_SUCCESS) {
            showLoginSuccessAnimation();
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_OTP) {
            // An OTP failure shows no dialog; the flow moves on to the separate OTP fragment.
            getNavController().navigate(R.id.action_pushLoginFragment_to_pushLoginOtpFragment);
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_PERMISSION) {
            showErrorDialog(
                    getString(R.string.push_login_failed_title),
                    getString(R.string.push_login_failed_permissions),
                    state.getIconRes(),
                    state.getIconColorRes());
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT) {
            showErrorDialog(
                    getString(R.string.push_login_failed_title),
                    getString(R.string.push_login_failed_device_in_different_nuki_web),
                    state.getIconRes(),
                    state.getIconColorRes());
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_NO_DEVICE_FOUND) {
            showNoDeviceDialog(state.getIconRes(), state.getIconColorRes());
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.INVALID_EMAIL
                || state.getStatus() == PushLoginViewModel.LoginStatus.INVALID_PASSWORD
                || state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED) {
            // Invalid email, invalid password and a generic failure all share one message with no
            // icon resources.
            showErrorDialog(
                    getString(R.string.push_login_failed_title),
                    getString(R.string.push_login_failed_message),
                    0,
                    0);
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_NO_INTERNET) {
            showErrorDialog(
                    getString(R.string.push_login_no_internet_title),
                    getString(R.string.push_login_no_internet),
                    0,
                    0);
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.CHECKING_ACCESS_TOKEN) {
            // Indeterminate and not cancelable, so the user cannot dismiss it while the token is
            // being checked.
            progressDialog = ProgressDialog.show(
                    getActivity(),
                    null,
                    getResources().getString(R.string.push_settings_update_progress),
                    true,
                    false);
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.ACCESS_TOKEN_LOGIN_SUCCESS) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Unlike LOGIN_SUCCESS, no animation runs: the view model is told at once.
            viewModel.onAccessTokenLoginSuccess();
        }
        else if (state.getStatus() == PushLoginViewModel.LoginStatus.ACCESS_TOKEN_LOGIN_FAILURE) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // The same dialog as the "invalid_token" argument path in onActivityCreated.
            showErrorDialog(
                    getString(R.string.push_logged_out_title),
                    getString(R.string.push_logged_out_message_token),
                    0,
                    0);
        }
    }

    public final void showNoDeviceDialog(Integer iconRes, Integer iconColorRes) {
        nextButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);

        if ((getActivity() != null) && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());

            errorDialog.setTitle(getString(R.string.push_login_failed_title));
            errorDialog.setMessage(getString(R.string.push_login_failed_no_device_in_nuki_web));
            errorDialog.setIcons(iconRes, iconColorRes);
            // The positive button hands off to PushMainActivity with the same call used for
            // CREATE_ACCOUNT; cancel only closes the dialog.
            errorDialog.setPositiveButton(R.string.push_error_activate_nuki_web, (dialogInterface, i) -> ((PushMainActivity) getActivity()).openNukiWeb());
            errorDialog.setNegativeButton(android.R.string.cancel, null);
            errorDialog.show();
        }
    }
}
