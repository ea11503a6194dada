/*
 * Screen where the user enters an email address to request a password reset. The next button or
 * the keyboard's Go action sends the raw text to a PushPasswordResetViewModel scoped to this
 * fragment. State events from that model show progress, play a success animation that ends with
 * handleBackPress, or open an error dialog for failure, an invalid email or no connection. Unlike
 * the OTP screen, the button is never disabled, so checking the input is left to the view model.
 */
package io.obdavia.push.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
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

import io.obdavia.ErrorDialog;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.PushPasswordResetViewModel;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class PushPasswordResetFragment extends BasePushFragment implements View.OnClickListener {

    /**
     * Debug output is guarded by isDebugEnabled so the message strings are only built when debug
     * logging is on.
     */
    public static Logger log = TaggedLogger.getLogger(PushPasswordResetFragment.class, "ui");

    public PushPasswordResetViewModel viewModel;
    public EditText emailInput;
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

        // Keyed on the fragment, not the activity, so this state lives and ends with this screen
        // and is shared with no other fragment.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PushPasswordResetViewModel.class);

        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed.
        viewModel.getViewState().observe(getViewLifecycleOwner(), this::onViewStateChanged);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            // Sends the text as typed, even when empty. The view model may report INVALID_EMAIL
            // for such input.
            viewModel.resetPassword(emailInput.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_password_reset, container, false);

        emailInput = view.findViewById(R.id.email_address);
        nextButton = view.findViewById(R.id.next);
        showProgressView = view.findViewById(R.id.show_progress);
        progressView = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);
        nextButton.setOnClickListener(this);

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        emailInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) ->  {
            // keyboard go clicked?
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // There is no enabled check here, so Go always submits, and the toggle then hides
                // the open keyboard.
                viewModel.resetPassword(emailInput.getText().toString());
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Same timing as the login screen: a 150 ms fade, a 300 ms slide, then a 700 ms pause. After
     * that handleBackPress leaves the screen instead of moving forward.
     */
    public void playSuccessAnimation() {
        progressView.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(View.GONE);
                // Starting one button-height down lets the translation to 0 slide the check mark
                // up into place.
                checkView.setTranslationY(nextButton.getHeight());
                checkView.setVisibility(View.VISIBLE);
                checkView.animate().translationY(0f).setDuration(300).setListener(new AnimatorListenerAdapter(){
                    public void onAnimationEnd(Animator animation) {
                        showProgressView.postDelayed(() -> handleBackPress(), 700);
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Hides the button while a request runs, so it cannot be sent twice from the button.
     */
    public final void showProgress() {
        nextButton.setVisibility(View.GONE);
        showProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the button before the dialog, so the user can edit the address and try again.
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

    public final void onViewStateChanged(@Nullable Event2<PushPasswordResetViewModel.PasswordResetViewState> changedState) {
        if (changedState == null) {
            return;
        }

        PushPasswordResetViewModel.PasswordResetViewState state = changedState.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("handleChangeViewState, state = " + state);
        }

        if (state == null) {
            return;
        }

        if (state.getStatus() == PushPasswordResetViewModel.PasswordResetStatus.RESET_PROGRESS) {
            showProgress();

        } else if (state.getStatus() == PushPasswordResetViewModel.PasswordResetStatus.RESET_SUCCESS) {
            playSuccessAnimation();

        } else if (state.getStatus() == PushPasswordResetViewModel.PasswordResetStatus.RESET_FAILED || state.getStatus() == PushPasswordResetViewModel.PasswordResetStatus.INVALID_EMAIL) {
            // Generic failure and invalid email share one dialog, with the same string used for
            // both title and message.
            showErrorDialog(getString(R.string.push_login_failed_message), getString(R.string.push_login_failed_message));

        } else if (state.getStatus() == PushPasswordResetViewModel.PasswordResetStatus.RESET_NO_INTERNET) {
            showErrorDialog(getString(R.string.push_login_no_internet_title), getString(R.string.push_login_no_internet));

        }
    }
}
