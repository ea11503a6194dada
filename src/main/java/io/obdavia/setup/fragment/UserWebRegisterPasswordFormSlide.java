/*
 * Collects a new web-account password typed twice, checks it, saves it to the injected store and
 * reports action 53 to the navigator. The strength-checking field reports validity through a
 * listener, which enables Next only while the password is valid. Tapping Next, or pressing Go on
 * the repeat field while Next is enabled, runs registerUser. registerUser checks the password with
 * PasswordValidator and that both fields match before saving. The public outcome methods swap Next
 * for the progress container, show dialogs after resetUi, or fade the progress bar out. Whenever
 * the slide becomes visible, both fields are refilled from the same stored value.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ErrorDialog;
import io.obdavia.RegisterProgressFadeOutListener;
import io.obdavia.PasswordValidator;
import io.obdavia.ui.view.PasswordStrengthEditText;

public class UserWebRegisterPasswordFormSlide extends BaseSlideFragment implements View.OnClickListener, PasswordStrengthEditText.OnPasswordStateChangedListener {
    public static final Logger logger = TaggedLogger.getLogger(UserWebRegisterPasswordFormSlide.class, "ui");

    /**
     * registerUser writes this store only after both checks pass, and setUserVisibleHint reads it
     * back into both fields.
     */
    public static interface RegisterPasswordStore {
        void savePassword(String password);
        String loadPassword();
    }
    /**
     * Reports validity changes to onPasswordStateChangedListener, which drives whether Next is
     * enabled.
     */
    public PasswordStrengthEditText passwordField;
    public EditText repeatPasswordField;
    public Button nextButton;
    public View progressContainer;
    public View progressBar;
    public View checkView;
    public RegisterPasswordStore passwordStore;

    /**
     * As on the login slide, the dependencies live in fields and rely on setRetainInstance to
     * survive recreation.
     */
    public static UserWebRegisterPasswordFormSlide newInstance(SetupNavigator navigator,
                                                               RegisterPasswordStore storage) {
        UserWebRegisterPasswordFormSlide slide = new UserWebRegisterPasswordFormSlide();
        slide.navigator = navigator;
        slide.passwordStore = storage;
        return slide;
    }

    public void showNoInternetDialog() {
        resetUi();
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Retry runs registerUser again, so both checks repeat before anything is saved.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.setup_invitation_no_internet_dialog_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> registerUser())
                    .show();
        }
    }

    /**
     * This changes views directly and must run on the main thread.
     */
    public void showProgressView() {
        nextButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public final void showErrorMessage(int resID) {
        resetUi();
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog dialog = new ErrorDialog(getActivity());
            dialog.setMessage(resID);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    public void showGeneralErrorDialog(int errorResId) {
        resetUi();
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog dialog = new ErrorDialog(getActivity());
            // The given id is shown only as an error code, under a fixed title and message. Retry
            // reruns registerUser.
            dialog.setErrorCode(Integer.valueOf(errorResId));
            dialog.setTitle(R.string.setup_invitation_user_web_general_error_dialog_title);
            dialog.setMessage(R.string.setup_invitation_user_web_general_error_dialog_message);
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(R.string.text_dialog_retry, (di, which) -> registerUser());
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only Next is handled here; the repeat field submits through its Go action instead.
        if (v.equals(nextButton)) {
            registerUser();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.setup_slide_user_web_register_password_form, container, false);
    }

    /**
     * Called on each validity change, so Next mirrors the strength field's latest verdict.
     */
    @Override
    public void onPasswordStateChangedListener(PasswordStrengthEditText sender, boolean valid) {
        nextButton.setEnabled(valid);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so focus and the forced keyboard return each time the fragment
        // is started. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        passwordField.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordField = (PasswordStrengthEditText) view.findViewById(R.id.register_password);
        repeatPasswordField = (EditText) view.findViewById(R.id.register_repeat_password);
        nextButton = (Button) view.findViewById(R.id.next);
        progressContainer = view.findViewById(R.id.show_progress);
        progressBar = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);
        passwordField.setOnPasswordStateChangedListener(this);
        // Next starts disabled and is enabled only when the strength listener reports a valid
        // password.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        passwordField.requestFocus();
        repeatPasswordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Go does nothing while Next is disabled; returning false leaves the action to
                // default handling.
                if (!nextButton.isEnabled()) {
                    return false;
                }
                registerUser();
                // The keyboard is hidden after registerUser runs, even if a check failed.
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(repeatPasswordField.getWindowToken(), 0);
                return true;
            }
            return false;
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (logger.isDebugEnabled()) {
                logger.debug("user register form is visible to user");
            }
            // Both fields are bound together in onViewCreated, so one null check covers both.
            // Filling both from the same value makes them match on return.
            if (passwordField != null) {
                passwordField.setText(passwordStore.loadPassword());
                repeatPasswordField.setText(passwordStore.loadPassword());
            }
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return UserDataAddressInputFormSlide.class;
    }

    /**
     * This can be called from any thread; the view changes are posted to the UI thread and skipped
     * if the activity is finishing.
     */
    public void resetUi() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                nextButton.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
            });
        }
    }

    public void hideKeyboard() {
        // Uses the repeat field, which holds focus when the form is submitted with Go.
        if (repeatPasswordField != null) {
            repeatPasswordField.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(repeatPasswordField.getWindowToken(), 0);
        }
    }

    public void fadeOutProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Same 150 ms fade to alpha 0 as the login slide, but the register listener decides
            // what follows.
            getActivity().runOnUiThread(() ->
                    progressBar.animate()
                            .alpha(0f)
                            .setDuration(150L)
                            .setListener(new RegisterProgressFadeOutListener(this))
                            .start());
        }
    }

    public final void registerUser() {
        if (logger.isDebugEnabled()) {
            logger.debug("registerUser");
        }
        // This check runs again even though Next is tied to the strength field, because Retry
        // buttons call registerUser directly. If PasswordValidator rejects the text, the length
        // error is shown and focus goes back to the first field.
        if (!PasswordValidator.isValid(passwordField.getText().toString())) {
            showErrorMessage(R.string.error_nuki_web_password_length);
            passwordField.requestFocus();
            return;
        }
        // TextUtils.equals compares contents and accepts nulls. For example, "secret1" against
        // "secret2" shows the mismatch error and focuses the repeat field.
        if (!TextUtils.equals(passwordField.getText().toString(), repeatPasswordField.getText().toString())) {
            showErrorMessage(R.string.error_nuki_web_password_match);
            repeatPasswordField.requestFocus();
            return;
        }
        // The password is saved and 53 reported only after both checks pass.
        passwordStore.savePassword(passwordField.getText().toString());
        navigator.onSlideAction(this, 53);
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
