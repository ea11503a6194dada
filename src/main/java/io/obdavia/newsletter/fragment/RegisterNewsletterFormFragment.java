/*
 * Collects an email address, a first and last name and an owner-or-user choice, then passes them
 * to the navigator and shows the outcome. submit validates the input, locks the form and records
 * the submit time. The host later calls playSuccessAnimation or showRegistrationError, and both
 * wait until the progress indicator has been up for at least MIN_PROGRESS_DURATION after that
 * time. The owner choice lives in ownerSelected, which the retained instance keeps across
 * configuration changes and which is also written to the saved state bundle. The navigator must be
 * set through setRegisterNewsletterListener before submit runs.
 */
package io.obdavia.newsletter.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.R;
import androidx.core.content.ContextCompat;
import io.obdavia.newsletter.RegisterNewsletterCallbacks;
import io.obdavia.ui.view.RoundCheckBox;

import java.util.Locale;

public class RegisterNewsletterFormFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware, TextWatcher {

    /**
     * Minimum time, in milliseconds, between lockForm and the start of the success animation or
     * the error dialog.
     */
    private static final long MIN_PROGRESS_DURATION = 1500;

    /**
     * Wall-clock time of the last lockForm call. It is zero before any submit, so the elapsed time
     * is then far above MIN_PROGRESS_DURATION and the computed delay is zero.
     */
    public long lastSubmitTime = 0;

    public View contentView;
    public TextView emailField;
    public TextView firstNameField;
    public TextView lastNameField;
    public Button nextButton;
    public View showProgressView;
    public View progressView;
    public View checkView;

    public RoundCheckBox ownerIconCheckBox;
    public TextView ownerTextView;
    public View ownerOptionView;
    public RoundCheckBox userIconCheckBox;
    public TextView userTextView;
    public View userOptionView;

    /**
     * Null until selectOwner first runs; true means owner and false means user.
     */
    public Boolean ownerSelected = null;

    public RegisterNewsletterCallbacks navigator;

    public static RegisterNewsletterFormFragment newInstance() {
        return new RegisterNewsletterFormFragment();
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks navigator) {
        this.navigator = navigator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the email field carries this watcher, so the next button is enabled whenever the email
     * text is non-empty. Text made only of spaces also enables it, and submit then rejects that
     * text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        nextButton.setEnabled(s.length() > 0);
    }

    /**
     * Used by the invalid-email dialog's OK button to put the user back in the field with the
     * keyboard up.
     */
    public final void focusEmail(boolean showKeyboard) {
        emailField.requestFocus();

        if (showKeyboard) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Focus moves to the container first, so no text field keeps focus while the click is
        // handled.
        contentView.requestFocus();

        if (v.equals(nextButton)) {
            submit();
        } else if (v.equals(ownerOptionView) || v.equals(userOptionView)) {
            selectOwner(v.equals(ownerOptionView));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_newsletter_form, container, false);

        contentView = view.findViewById(R.id.content);
        emailField = view.findViewById(R.id.email_address);
        firstNameField = view.findViewById(R.id.first_name);
        lastNameField = view.findViewById(R.id.last_name);
        nextButton = view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressView = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);

        emailField.addTextChangedListener(this);

        nextButton.setOnClickListener(this);

        ownerOptionView = view.findViewById(R.id.choice_smartlock_owner);
        ownerOptionView.setOnClickListener(this);
        ownerIconCheckBox = view.findViewById(R.id.choice_smartlock_owner_icon);
        ownerTextView = view.findViewById(R.id.choice_smartlock_owner_text);

        userOptionView = view.findViewById(R.id.choice_smartlock_user);
        userOptionView.setOnClickListener(this);
        userIconCheckBox = view.findViewById(R.id.choice_smartlock_user_icon);
        userTextView = view.findViewById(R.id.choice_smartlock_user_text);

        // On a first creation the user option is chosen. Once a choice exists, a restored bundle
        // wins over the field; otherwise the retained field is applied again, because selectOwner
        // must also update the newly inflated checkboxes and colors.
        if (ownerSelected == null) {
            selectOwner(false);
        } else if (savedInstanceState != null) {
            selectOwner(savedInstanceState.getBoolean("nuki_state", false));
        } else {
            selectOwner(ownerSelected);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under the same key that onCreateView reads back.
        outState.putBoolean("nuki_state", ownerSelected);
    }

    /**
     * Called from the next button and from the retry buttons of both dialogs.
     */
    public final void submit() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        final View currentFocus = getActivity().getCurrentFocus();

        // The keyboard is hidden from whichever view holds focus; this step is skipped when
        // nothing is focused.
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        final String email = emailField.getEditableText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.fragment_register_newsletter_form_message_invalid_email)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> focusEmail(true))
                    .show();
            return;
        }

        // When the navigator reports registration as unavailable, nothing is sent. Retry runs
        // submit again, validation included, and Cancel only closes the dialog.
        if (!navigator.isNewsletterRegistrationEnabled()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.fragment_register_newsletter_form_message_registration_no_internet)
                    .setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> submit())
                    .setNegativeButton(R.string.text_dialog_cancel, null)
                    .show();
            return;
        }

        //lock the form
        lockForm();

        navigator.onRegisterNewsletterFormDone(
                emailField.getEditableText().toString().toLowerCase(Locale.US).trim(),
                firstNameField.getEditableText().toString().trim(),
                lastNameField.getEditableText().toString().trim(),
                ownerSelected != null && ownerSelected);
    }

    /**
     * Undoes lockForm and a finished success animation. The fields are enabled again and the next
     * button comes back. The progress container is hidden, and progressView is made visible again
     * after the fade set it to GONE. The check mark is hidden and returned to its resting
     * position.
     */
    public final void restoreFormState() {
        emailField.setEnabled(true);
        firstNameField.setEnabled(true);
        lastNameField.setEnabled(true);

        nextButton.setVisibility(View.VISIBLE);
        showProgressView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        checkView.setVisibility(View.GONE);
        checkView.setTranslationY(0);
    }

    /**
     * First waits out what remains of MIN_PROGRESS_DURATION: 400 ms after submit the delay is 1100
     * ms, and after 2000 ms it is 0. It then fades the progress view over 150 ms and slides the
     * check mark up into place from one next-button height below over 300 ms. After another 250 ms
     * it tells the navigator, if one is still set, that the animation has finished.
     */
    public void playSuccessAnimation() {
        final long elapsedTime = System.currentTimeMillis() - lastSubmitTime;
        final long delay = (elapsedTime > MIN_PROGRESS_DURATION ? 0 : MIN_PROGRESS_DURATION - elapsedTime);
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.animate()
                        .alpha(0)
                        .setDuration(150)
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressView.setVisibility(View.GONE);

                                checkView.setTranslationY(nextButton.getHeight());
                                checkView.setVisibility(View.VISIBLE);
                                checkView.animate()
                                        .translationY(0)
                                        .setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                progressView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (navigator != null) {
                                                            navigator.onRegisterNewsletterFormAnimationFinished();
                                                        }
                                                    }
                                                }, 250);
                                            }
                                        })
                                        .start();
                            }
                        })
                        .start();
            }
        }, delay);
    }

    /**
     * The form is unlocked before the dialog appears, so Cancel leaves it editable and Retry
     * resubmits the current input.
     */
    public void showRegistrationError() {
        runAfterMinDelay(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity()).setMessage(
                        R.string.fragment_register_newsletter_form_message_registration_failed)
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
     * Records the time that the minimum-delay logic measures from, and swaps the next button for
     * the progress container.
     */
    public final void lockForm() {
        lastSubmitTime = System.currentTimeMillis();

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

    /**
     * Keeps the two options mutually exclusive. The chosen option is checked and gets the button
     * text color; the other is unchecked and gets the hint color.
     */
    public final void selectOwner(boolean owner) {
        ownerIconCheckBox.setChecked(owner);
        ownerTextView.setTextColor(
                ContextCompat.getColor(getActivity(), owner ? R.color.setup_button_text : R.color.setup_color_control_hint));

        userIconCheckBox.setChecked(!owner);
        userTextView.setTextColor(
                ContextCompat.getColor(getActivity(), owner ? R.color.setup_color_control_hint : R.color.setup_button_text));

        ownerSelected = owner;
    }

    /**
     * Uses the same delay rule as playSuccessAnimation. The delayed task runs on the main thread
     * and calls restoreFormState before r, so r sees an unlocked form.
     */
    public final void runAfterMinDelay(Runnable r) {
        final long elapsedTime = System.currentTimeMillis() - lastSubmitTime;
        final long delay = (elapsedTime > MIN_PROGRESS_DURATION ? 0 : MIN_PROGRESS_DURATION - elapsedTime);
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreFormState();
                r.run();
            }
        }, delay);
    }
}
