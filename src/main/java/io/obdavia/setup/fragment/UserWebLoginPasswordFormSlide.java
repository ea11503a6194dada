/*
 * Collects the password for an existing web account on one setup slide, checks it, saves it to the
 * injected store and reports action 55 to the navigator. newInstance sets the navigator and store,
 * and onViewCreated binds the views, listens for clicks and focuses the field with the keyboard
 * shown. Tapping Next or pressing the keyboard's Go action both run doLogin. The public outcome
 * methods swap the Next button for the progress container, show dialogs (each first calls resetUi
 * to bring Next back), or fade the progress bar out. Whenever the slide becomes visible, the field
 * is refilled from the store.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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
import io.obdavia.ProgressFadeOutListener;
import io.obdavia.PasswordValidator;

public class UserWebLoginPasswordFormSlide extends BaseSlideFragment implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(UserWebLoginPasswordFormSlide.class, "ui");

    /**
     * The slide reads and writes the password only through this store: doLogin writes it after
     * validation, and setUserVisibleHint reads it back into the field.
     */
    public static interface LoginPasswordStore {
        void savePassword(String password);
        String loadPassword();
    }
    public EditText passwordField;
    public Button nextButton;
    public View forgotPasswordView;
    public View progressContainer;
    public View progressBar;
    public View checkView;
    /**
     * Set only by newInstance, not from a Bundle, so it survives recreation only because onCreate
     * retains the instance.
     */
    public LoginPasswordStore passwordStore;

    /**
     * The dependencies are assigned straight to fields instead of fragment arguments, so a
     * fragment recreated by the system would have neither the navigator nor the store.
     */
    public static UserWebLoginPasswordFormSlide newInstance(SetupNavigator navigator,
                                                            LoginPasswordStore passwordStore) {
        UserWebLoginPasswordFormSlide slide = new UserWebLoginPasswordFormSlide();
        slide.navigator = navigator;
        slide.passwordStore = passwordStore;
        return slide;
    }

    public void showNoInternetDialog() {
        resetUi();
        // The finishing check keeps a dialog from being attached to an activity window that is
        // going away. Retry runs the full doLogin again, including validation and saving.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.setup_invitation_no_internet_dialog_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> doLogin())
                    .show();
        }
    }

    public void showPasswordIncorrectDialog() {
        resetUi();
        if (getActivity() != null && !getActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.setup_invitation_user_web_login_error_password_incorrect_dialog_message)
                    .setNegativeButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Unlike resetUi, this changes views directly, so it must be called on the main thread.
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
            // The passed id is shown only as the error code. Title and message are always the
            // generic ones, and Retry reruns doLogin.
            dialog.setErrorCode(Integer.valueOf(errorResId));
            dialog.setTitle(R.string.setup_invitation_user_web_general_error_dialog_title);
            dialog.setMessage(R.string.setup_invitation_user_web_general_error_dialog_message);
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(R.string.text_dialog_retry, (di, which) -> doLogin());
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by equality with the bound fields, so clicks from any other view are
        // ignored.
        if (v.equals(nextButton)) {
            doLogin();
        } else if (v.equals(forgotPasswordView)) {
            // Forgot-password reports action 57 without validating or saving the typed text.
            navigator.onSlideAction(this, 57);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same instance across configuration changes, which preserves navigator and
        // passwordStore.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the container adds the returned view itself.
        return layoutInflater.inflate(R.layout.setup_slide_user_web_login_password_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordField = (EditText) view.findViewById(R.id.login_password);
        nextButton = (Button) view.findViewById(R.id.next);
        progressContainer = view.findViewById(R.id.show_progress);
        progressBar = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);
        forgotPasswordView = view.findViewById(R.id.forgot_pwd);
        forgotPasswordView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordField.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard once, when the view is created, not on every start.
        imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
        // Go behaves like Next and then hides the keyboard, whether or not validation passed.
        // Returning false for other actions leaves them to default handling.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                doLogin();
                imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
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
                logger.debug("user login form is visible to user");
            }
            // The field is null until onViewCreated runs, so a visibility change before that skips
            // the refill.
            if (passwordField != null) {
                passwordField.setText(passwordStore.loadPassword());
            }
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return UserDataAddressInputFormSlide.class;
    }

    /**
     * Posting to the UI thread lets background callers use this. Nothing happens if the activity
     * is gone or finishing.
     */
    public void resetUi() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                nextButton.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
            });
        }
    }

    public final void doLogin() {
        if (logger.isDebugEnabled()) {
            logger.debug("doLogin");
        }
        // On invalid text, showErrorMessage also resets the UI, and nothing is saved or reported.
        if (!PasswordValidator.isValid(passwordField.getText().toString())) {
            showErrorMessage(R.string.error_nuki_web_password_invalid);
            return;
        }
        // The store is written before onSlideAction is called, so the value is already saved when
        // the navigator handles 55.
        passwordStore.savePassword(passwordField.getText().toString());
        navigator.onSlideAction(this, 55);
    }

    public void hideKeyboard() {
        // A null field means the view was never bound, so there is nothing to unfocus. getActivity
        // is assumed non-null here.
        if (passwordField != null) {
            passwordField.clearFocus();
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        }
    }

    public void fadeOutProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Fades the bar to alpha 0 over 150 ms. What happens after the fade is left to the
            // listener, which receives this slide.
            getActivity().runOnUiThread(() ->
                    progressBar.animate()
                            .alpha(0f)
                            .setDuration(150L)
                            .setListener(new ProgressFadeOutListener(this))
                            .start());
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
