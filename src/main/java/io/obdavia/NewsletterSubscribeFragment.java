/*
 * Runs a newsletter sign-up form. onCreateView binds the views and wires every click and email
 * edit back to this fragment. Two option checkboxes act as one exclusive choice, and submit
 * validates the email before passing the trimmed values to a RegisterNewsletterCallbacks listener.
 * submit calls that listener without a null check, so it must be set first. showProgress stamps
 * the request time. animateSuccess and runAfterDelay use that stamp to keep the progress state up
 * for at least 1.5 seconds before the success animation, or before the reset and follow-up action.
 */
package io.obdavia;

import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import androidx.fragment.app.Fragment;

import io.obdavia.newsletter.RegisterNewsletterCallbacks;
import io.obdavia.ui.view.RoundCheckBox;

import java.util.Locale;

public class NewsletterSubscribeFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware, TextWatcher {

    public TextView emailField;
    public TextView nameField;
    public TextView extraField;

    public Button submitButton;
    public View progressView;
    public View formView;
    public View successView;
    public View focusHolder;

    public View optionOneView;
    public RoundCheckBox optionOneBox;
    public TextView optionOneLabel;
    public View optionTwoView;
    public RoundCheckBox optionTwoBox;
    public TextView optionTwoLabel;

    /**
     * Set only by showProgress. While it is still 0, the elapsed time in the delay helpers is far
     * above 1500 ms, so they wait 0 ms.
     */
    public long lastRequestTime = 0;
    /**
     * Boxed so that null can mean no choice has been applied yet. setSelectedOption fills it in,
     * and onCreateView reads it to restore the choice on a retained instance.
     */
    public Boolean optionOneSelected = null;

    public RegisterNewsletterCallbacks listener;

    public static NewsletterSubscribeFragment newInstance() {
        return new NewsletterSubscribeFragment();
    }

    /**
     * Puts the views back into the editable form: fields enabled, submit shown, progress and
     * success hidden, and the success panel's slide offset cleared. Unlike showProgress, it does
     * not null-check the fields.
     */
    private void resetFormState() {
        emailField.setEnabled(true);
        nameField.setEnabled(true);
        extraField.setEnabled(true);
        submitButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        formView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        successView.setTranslationY(0);
    }

    private void showProgress() {
        // Stamped before the views change, so the 1.5 s minimum in the delay helpers counts from
        // the moment the request began.
        lastRequestTime = System.currentTimeMillis();
        if (emailField != null) {
            emailField.setEnabled(false);
        }
        if (nameField != null) {
            nameField.setEnabled(false);
        }
        if (extraField != null) {
            extraField.setEnabled(false);
        }
        submitButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the listener, the option choice and the request time across
        // configuration changes, while onCreateView rebinds the new views each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsletter, container, false);

        focusHolder = view.findViewById(R.id.focus_holder);
        emailField = view.findViewById(R.id.email);
        nameField = view.findViewById(R.id.name);
        extraField = view.findViewById(R.id.extra);
        submitButton = view.findViewById(R.id.button_submit);
        progressView = view.findViewById(R.id.progress);
        formView = view.findViewById(R.id.form);
        successView = view.findViewById(R.id.success);

        // Through afterTextChanged, the submit button is enabled only while the email field holds
        // text.
        emailField.addTextChangedListener(this);

        submitButton.setOnClickListener(this);

        optionOneView = view.findViewById(R.id.option_1);
        // The row, box and label of each option all send clicks to onClick, so tapping any of the
        // three selects that option.
        optionOneView.setOnClickListener(this);
        optionOneBox = view.findViewById(R.id.option_1_box);
        optionOneBox.setOnClickListener(this);
        optionOneLabel = view.findViewById(R.id.option_1_label);
        optionOneLabel.setOnClickListener(this);

        optionTwoView = view.findViewById(R.id.option_2);
        optionTwoView.setOnClickListener(this);
        optionTwoBox = view.findViewById(R.id.option_2_box);
        optionTwoBox.setOnClickListener(this);
        optionTwoLabel = view.findViewById(R.id.option_2_label);
        optionTwoLabel.setOnClickListener(this);

        // A saved bundle takes priority over the in-memory value when restoring the choice. On a
        // fresh instance optionOneSelected is null, so option two starts selected.
        if (optionOneSelected != null) {
            if(savedInstanceState != null) {
                setSelectedOption(savedInstanceState.getBoolean("nuki_state", false));
            } else {
                setSelectedOption(optionOneSelected);
            }
        } else {
            setSelectedOption(false);
        }

        return view;
    }

    /**
     * Checks exactly one box. true checks option one and gives its label the selected color, false
     * does the reverse. The value is then stored for saving and submitting.
     */
    public final void setSelectedOption(boolean optionOneSelected) {
        optionOneBox.setChecked(optionOneSelected);
        optionOneLabel.setTextColor(ContextCompat.getColor(getActivity(), optionOneSelected ? R.color.option_selected_text : R.color.option_unselected_text));
        optionTwoBox.setChecked(!optionOneSelected);
        optionTwoLabel.setTextColor(ContextCompat.getColor(getActivity(), !optionOneSelected ? R.color.option_selected_text : R.color.option_unselected_text));
        this.optionOneSelected = optionOneSelected;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back when the view is recreated.
        outState.putBoolean("nuki_state", optionOneSelected);
    }

    public final void submit() {
        // Hides the soft keyboard from whichever view has focus before validating, whatever the
        // outcome.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String email = emailField.getEditableText().toString().trim();
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(R.string.sign_up_dialog_invalid_email_text)
                    .setPositiveButton(android.R.string.ok, this::focusEmailFromDialog)
                    .show();
        } else if(!listener.isNewsletterRegistrationEnabled()) {
            // When the listener reports registration disabled, the positive button calls submit
            // again, which checks the email and the listener's state once more.
            new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(R.string.sign_up_dialog_unable_to_register_text)
                    .setPositiveButton(R.string.sign_up_enable_now_button, this::submitFromDialog)
                    .setNegativeButton(R.string.sign_up_cancel_button, null)
                    .show();
        } else {
            showProgress();
            // The email is lowercased with Locale.US, so the result does not depend on the device
            // locale. A null choice is sent as false.
            listener.onRegisterNewsletterFormDone(
                    emailField.getEditableText().toString().toLowerCase(Locale.US).trim(),
                    nameField.getEditableText().toString().trim(),
                    extraField.getEditableText().toString().trim(),
                    optionOneSelected != null && optionOneSelected
            );
        }
    }

    public final void focusEmailField(boolean showKeyboard) {
        emailField.requestFocus();
        if (showKeyboard) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Compares the clicked view with the option's row, box and label using equals.
     */
    public final boolean isOptionOne(View view) {
        return view.equals(optionOneView) || view.equals(optionOneBox) || view.equals(optionOneLabel);
    }

    public final boolean isOptionTwo(View view) {
        return view.equals(optionTwoView) || view.equals(optionTwoBox) || view.equals(optionTwoLabel);
    }

    @Override
    public void onClick(View view) {
        // Moving focus to the holder takes it out of the text fields on every click, before the
        // click is handled.
        focusHolder.requestFocus();
        if(view.equals(submitButton)) {
            submit();
        } else if(isOptionOne(view) || isOptionTwo(view)) {
            // A click on any option-two view passes false, which selects option two.
            setSelectedOption(isOptionOne(view));
        }
    }

    public final void focusEmailFromDialog(DialogInterface dialog, int which) {
        focusEmailField(true);
    }

    public final void submitFromDialog(DialogInterface dialog, int which) {
        submit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only emptiness is checked here; the email format is checked in submit.
        submitButton.setEnabled(editable.length() > 0);
    }

    public void animateSuccess() {
        // Waits out what remains of 1.5 s since showProgress. Success after 400 ms waits 1100 ms
        // more; after 2000 ms it waits none.
        long extraDelay = 1500;
        long timeSinceRequest = System.currentTimeMillis() - lastRequestTime;
        if (timeSinceRequest > 1500) {
            extraDelay = 0;
        } else {
            extraDelay -= timeSinceRequest;
        }
        formView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fades the form out over 150 ms. The success view then slides up over 300 ms from
                // one submit-button height below its place. 250 ms after that, the listener is
                // told, if one is still set.
                formView.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        formView.setVisibility(View.GONE);
                        successView.setTranslationY(submitButton.getHeight());
                        successView.setVisibility(View.VISIBLE);
                        successView.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                formView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onRegisterNewsletterFormAnimationFinished();
                                        }
                                    }
                                }, 250);
                            }
                        }).start();
                    }
                }).start();
            }
        }, extraDelay);
    }

    public void showConfirmAndSubmit() {
        // Shows the confirmation dialog after the same minimum delay and a form reset. Confirming
        // calls submit, which validates again.
        runAfterDelay(() -> new MaterialAlertDialogBuilder(getActivity())
                .setMessage(R.string.sign_up_dialog_confirmation_text)
                .setPositiveButton(R.string.sign_up_enable_now_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                })
                .setNegativeButton(R.string.sign_up_cancel_button, null)
                .show());
    }

    /**
     * Uses the same 1.5 s minimum as animateSuccess, but resets the form before the action runs.
     * The action is posted through the form view, so it runs on the UI thread.
     */
    public final void runAfterDelay(final Runnable action) {
        long extraDelay = 1500;
        long timeSinceRequest = System.currentTimeMillis() - lastRequestTime;
        if (timeSinceRequest > 1500) {
            extraDelay = 0;
        } else {
            extraDelay -= timeSinceRequest;
        }
        formView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetFormState();
                action.run();
            }
        }, extraDelay);
    }
}
