/*
 * Screen for entering a six-character one-time login code. A text watcher enables the next button
 * only at exactly six characters, and either the button or the keyboard's Go action passes the
 * text to the activity-scoped PushLoginViewModel. The view model's state events drive the UI:
 * progress hides the button behind a progress view, success plays a two-stage animation that ends
 * in finishLogin, and failures bring the button back and open an error dialog. A separate
 * navigation event with LOGIN_SUCCESS moves to the push settings screen. The activity-scoped
 * PushSettingsViewModel gives the login model its device and receives each authorization and
 * settings result the login model emits.
 */
package io.obdavia.push.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.Event2;
import io.obdavia.ErrorDialog;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.PushLoginViewModel;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class PushLoginOtpFragment extends BasePushFragment implements View.OnClickListener {

    /**
     * Debug calls are wrapped in isDebugEnabled so the log strings are not built when debug output
     * is off.
     */
    public static Logger log = TaggedLogger.getLogger(PushLoginOtpFragment.class, "ui");

    public PushLoginViewModel viewModel;
    public EditText otpInput;
    public Button nextButton;
    public View showProgressView;
    public View progressView;
    public View checkView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }

        // Both providers are keyed on the activity, so any fragment of the same activity asking
        // for these classes gets these same instances.
        PushSettingsViewModel sharedViewModel =  new ViewModelProvider(getActivity(), viewModelFactory).get(PushSettingsViewModel.class);
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(PushLoginViewModel.class);

        // Observers are tied to the view lifecycle owner, so they are removed when the view is
        // destroyed and not stacked up when it is recreated.
        viewModel.getNavigationActions().observe(getViewLifecycleOwner(), this::onNavigationAction);
        viewModel.getViewStates().observe(getViewLifecycleOwner(), this::onViewStateChanged);

        // Each emitted value is copied into the shared model as it arrives, so later screens of
        // the activity can read it there.
        viewModel.getAuthorizationsResult().observe(getViewLifecycleOwner(), sharedViewModel::setAuthorizationsResult);
        viewModel.getPushSettings().observe(getViewLifecycleOwner(), sharedViewModel::setSettingsResponse);

        // The device is read once here, so a later change to the shared device is not passed on to
        // the login model.
        viewModel.setDevice(sharedViewModel.getDevice());
    }

    @Override
    public void onClick(View view) {
        // The check matters only if the listener is attached elsewhere, since only the next button
        // registers it here.
        if (view.equals(nextButton)){
            viewModel.submitOtp(otpInput.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_login_otp, container, false);

        otpInput = view.findViewById(R.id.otp_token);
        nextButton = view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressView = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);
        nextButton.setOnClickListener(this);
        // Starts disabled because the field starts empty, and only the text watcher below enables
        // it.
        nextButton.setEnabled(false);

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(otpInput, InputMethodManager.SHOW_IMPLICIT);

        otpInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) ->  {
            // keyboard go clicked?
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Go is refused while the button is disabled, so the keyboard cannot submit a code
                // the button could not. Returning false leaves the action to the editor's default
                // handling.
                if (!nextButton.isEnabled()) {
                    return false;
                }
                viewModel.submitOtp(otpInput.getText().toString());
                // With the keyboard open, this toggle hides it after a submit.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
            return false;
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 6 enables submission. For example, "12345" leaves the
                // button disabled and "123456" enables it, and the text is not trimmed first.
                nextButton.setEnabled(s.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.push_settings_login_title);
    }

    /**
     * Fades the spinner out over 150 ms, then slides the check view up over 300 ms, then waits 700
     * ms before finishLogin, about 1150 ms in all. postDelayed on showProgressView only borrows
     * that view's message queue.
     */
    public void playSuccessAnimation() {
        progressView.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(View.GONE);
                // The check view starts one button-height lower, so the translation to 0 slides it
                // up into place.
                checkView.setTranslationY(nextButton.getHeight());
                checkView.setVisibility(View.VISIBLE);
                checkView.animate().translationY(0f).setDuration(300).setListener(new AnimatorListenerAdapter(){
                    public void onAnimationEnd(Animator animation) {
                        showProgressView.postDelayed(() -> viewModel.finishLogin(), 700);
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Swaps the button for the progress container, so no second submit can be made during a login.
     */
    public final void showProgress() {
        nextButton.setVisibility(View.GONE);
        showProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * The button is made visible again so the user can correct the code and retry.
     */
    public final void showErrorDialog(String title, String message) {
        nextButton.setVisibility(View.VISIBLE);
        showProgressView.setVisibility(View.GONE);

        ErrorDialog dialog = new ErrorDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(android.R.string.ok), null);
        dialog.show();
    }

    /**
     * Only LOGIN_SUCCESS leads anywhere; any other action, or null content, is just logged.
     */
    public final void onNavigationAction(@Nullable Event2<PushLoginViewModel.LoginNavigationAction> navigationActionEvent) {
        if (navigationActionEvent == null) {
            return;
        }

        PushLoginViewModel.LoginNavigationAction navigationAction = navigationActionEvent.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("navigation action = " + navigationAction);
        }

        if (navigationAction == PushLoginViewModel.LoginNavigationAction.LOGIN_SUCCESS) {
            getNavController().navigate(R.id.action_pushLoginOtpFragment_to_pushSettingsFragment);
        }
    }

    /**
     * Maps each login status to a UI step. A status not listed here leaves the screen unchanged.
     */
    public final void onViewStateChanged(@Nullable Event2<PushLoginViewModel.LoginViewState> changedState) {
        if (changedState == null) {
            return;
        }

        PushLoginViewModel.LoginViewState state = changedState.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("handleChangeViewState, state = " + state);
        }

        if (state == null) {
            return;
        }

        if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_PROGRESS) {
            showProgress();

        } else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_SUCCESS) {
            playSuccessAnimation();

        } else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED) {
            // A wrong code and a missing connection use different dialog texts, but both go
            // through showErrorDialog, which restores the button.
            showErrorDialog(getString(R.string.push_login_failed_title), getString(R.string.push_login_opt_failed_message));

        } else if (state.getStatus() == PushLoginViewModel.LoginStatus.LOGIN_FAILED_NO_INTERNET) {
            showErrorDialog(getString(R.string.push_login_no_internet_title), getString(R.string.push_login_no_internet));

        }
    }
}
