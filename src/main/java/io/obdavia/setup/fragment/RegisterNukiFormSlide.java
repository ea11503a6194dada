/*
 * Collects an email address and first and last name, validates the email, checks connectivity,
 * then locks the form in a progress state and navigates with code 46. The email field's text
 * watcher enables the next button whenever the email text is non-empty. Submitting happens from
 * the button or from the keyboard's done action on the last-name field. showProgress stamps
 * submitTime. animateToNextSlide and showRegistrationFailedDialog both measure from that stamp, so
 * the progress indicator stays up for a minimum time before the success animation or the failure
 * dialog appears.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

import java.util.Locale;

/**
 * The fragment is its own text watcher, editor-action listener and click listener, and registers
 * itself on its views in onViewCreated.
 */
public class RegisterNukiFormSlide extends BaseSlideFragment implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Only newInstance sets this field, and submit reads it every time the email is valid.
     */
    public InternetChecker internetChecker;
    /**
     * View fields are filled in onViewCreated and set to null in onDestroyView. The getters and
     * showProgress null-check the text fields, while resetForm and the animation code expect every
     * view to exist.
     */
    public TextView emailField;
    public TextView firstNameField;
    public TextView lastNameField;

    public Button nextButton;
    /**
     * showProgressView takes the next button's place during submission. animateToNextSlide then
     * swaps progressBar for checkView.
     */
    public View showProgressView;
    public View progressBar;
    public View checkView;

    public RegisterNukiFormSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_register_nuki_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailField = (TextView) view.findViewById(R.id.email_address);
        firstNameField = (TextView) view.findViewById(R.id.first_name);
        lastNameField = (TextView) view.findViewById(R.id.last_name);
        nextButton = (Button) view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressBar = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);

        // Only the email field drives the next button's enabled state, so the name fields may be
        // left empty and still submit.
        emailField.addTextChangedListener(this);
        lastNameField.setOnEditorActionListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the slide becomes visible, the form is re-enabled and the progress and check
        // state is cleared, so returning after a submission shows an editable form. Focus goes to
        // the email field without raising the keyboard.
        if (isVisibleToUser) {
            resetForm();
            focusEmail(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is detached before the references are dropped, so the old field no longer
        // calls back into this fragment.
        emailField.removeTextChangedListener(this);
        emailField = null;
        firstNameField = null;
        lastNameField = null;
        nextButton = null;
        showProgressView = null;
        progressBar = null;
        checkView = null;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return RegisterNukiChoiceSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only tests length. For example, "a" enables the button but fails the email pattern
        // in submit.
        nextButton.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Always requests focus. The soft keyboard is requested only when showKeyboard is true and the
     * input method service is available.
     */
    public final void focusEmail(boolean showKeyboard) {
        emailField.requestFocus();
        if (showKeyboard) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Dependencies go into fields instead of an arguments Bundle, so they exist only on instances
     * built here.
     */
    public static RegisterNukiFormSlide newInstance(SetupNavigator navigator, InternetChecker internetChecker) {
        RegisterNukiFormSlide fragment = new RegisterNukiFormSlide();
        fragment.navigator = navigator;
        fragment.internetChecker = internetChecker;
        return fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The action must come from the last-name field, be IME_ACTION_DONE, and find the next
        // button enabled. Otherwise this returns false and the default editor handling runs.
        if (textView.equals(lastNameField) && actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            submit();
        }
    }

    /**
     * Wall-clock milliseconds at the most recent showProgress call, or 0 before any submission.
     * Both minimum-delay calculations subtract it from the current time.
     */
    public long submitTime = 0;

    public final void submit() {
        // The text is trimmed before matching, so surrounding spaces don't fail validation.
        // getEmail later trims and lowercases it again.
        final String email = emailField.getEditableText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.setup_register_newsletter_form_message_invalid_email)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK on the invalid-email dialog returns focus to the email
                            // field and shows the keyboard. No other state changes.
                            focusEmail(true);
                        }
                    })
                    .show();
            return;
        } else {
            // This check is reached only with a valid email. Retry reruns the whole of submit,
            // rereading the fields, while Cancel just closes the dialog and leaves the form
            // editable.
            if (!internetChecker.isInternetAvailable()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.setup_register_newsletter_form_message_registration_no_internet)
                        .setPositiveButton(R.string.text_dialog_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit();
                            }
                        })
                        .setNegativeButton(R.string.text_dialog_cancel, null)
                        .show();
                return;
            }
        }

        // The form is locked and submitTime stamped before navigating, so the minimum-delay timers
        // that follow measure from this moment.
        showProgress();
        navigator.navigate(this, 46);
    }

    public final void showProgress() {
        submitTime = System.currentTimeMillis();
        if (emailField != null) {
            emailField.setEnabled(false);
        }
        if (firstNameField != null) {
            firstNameField.setEnabled(false);
        }
        if (lastNameField != null) {
            lastNameField.setEnabled(false);
        }
        nextButton.setVisibility(View.GONE);
        showProgressView.setVisibility(View.VISIBLE);
    }

    public String getEmail() {
        if (emailField != null) {
            // Lowercasing with Locale.ROOT keeps the result independent of the device locale. This
            // returns null once the view has been destroyed.
            return emailField.getEditableText().toString().toLowerCase(Locale.ROOT).trim();
        }
        return null;
    }

    public String getFirstName() {
        if (firstNameField != null) {
            return firstNameField.getEditableText().toString().trim();
        }
        return null;
    }

    public String getLastName() {
        if (lastNameField != null) {
            return lastNameField.getEditableText().toString().trim();
        }
        return null;
    }

    /**
     * Undoes showProgress and the success animation's visibility changes. It re-enables the
     * fields, brings back the next button, and returns checkView to hidden at zero translation.
     */
    public final void resetForm() {
        emailField.setEnabled(true);
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        nextButton.setVisibility(View.VISIBLE);
        showProgressView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        checkView.setVisibility(View.GONE);
        checkView.setTranslationY(0.0f);
    }

    public void animateToNextSlide() {
        // keep the progress indicator visible for at least 1500 ms after submitting
        long delay = System.currentTimeMillis() - submitTime;
        // For example, a submission 400 ms ago waits 1100 ms more, and one 2000 ms ago runs at
        // once.
        delay = delay > 1500L ? 0 : (1500L - delay);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The progress bar fades over 150 ms. The check then slides up over 300 ms, and
                // navigation with code 47 follows 250 ms later.
                progressBar.animate().alpha(0.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(View.GONE);
                        // checkView starts one next-button height below its resting spot and
                        // animates back to zero offset.
                        checkView.setTranslationY(nextButton.getHeight());
                        checkView.setVisibility(View.VISIBLE);
                        checkView.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigator.navigate(RegisterNukiFormSlide.this, 47);
                                    }
                                }, 250);
                            }
                        }).start();
                    }
                }).start();
            }
        }, delay);
    }

    /**
     * The failure dialog waits for the same minimum progress time. Through runAfterMinimumDelay
     * the form is reset before the dialog shows, and Retry calls submit again with the current
     * field contents.
     */
    public void showRegistrationFailedDialog() {
        runAfterMinimumDelay(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.setup_register_newsletter_form_message_registration_failed)
                        .setPositiveButton(R.string.text_dialog_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit();
                            }
                        })
                        .setNegativeButton(R.string.text_dialog_cancel, null)
                        .show();
            }
        });

    }

    /**
     * Uses the same remaining-delay calculation as animateToNextSlide. The runnable is posted on
     * progressBar, so resetForm and the callback run on the view's UI thread in that order.
     */
    public final void runAfterMinimumDelay(final Runnable callback) {
        // keep the progress indicator visible for at least 1500 ms after submitting
        long delay = System.currentTimeMillis() - submitTime;
        delay = delay > 1500L ? 0 : (1500L - delay);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetForm();
                callback.run();
            }
        }, delay);
    }

    /**
     * Supplied through newInstance so submit can ask about connectivity without knowing how it is
     * determined.
     */
    public interface InternetChecker {
        boolean isInternetAvailable();
    }
}
